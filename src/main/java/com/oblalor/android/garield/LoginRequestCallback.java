/*
 * Handles the HTTP reply to a login request from LoginActivity. Replies are dropped when the
 * activity is finishing or when the task tag differs from the activity's current requestSeq. A
 * non-zero result code reads Code and Message from the first element of a JSON array body and
 * turns them into a field error, a toast or a screen change. The captcha is then reloaded if
 * shown, and the request is closed. A zero result code is passed to LoginManager, whose outcome
 * returns through LoginResultListener.
 */
package com.oblalor.android.garield;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.UnfrozenAccountActivity;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request callback for login request. Handles common result & errors.
 *
 */
final class LoginRequestCallback extends RequestHandler {
    final LoginActivity activity;

    LoginRequestCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final HttpTask task) {
        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(final HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }

        // A null tag passes this check, so untagged tasks are always handled.
        if (task.tag != null && !task.tag.equals(activity.requestSeq)) {
            // Not our task
            return;
        }

        if (task.resultCode != 0) {
            // Retrieve error code, show appropriate message to user
            if (task.body != null) {
                final String bodyString = StreamUtils.readString((InputStream)task.body);
                try {
                    final JSONArray jsonArray = new JSONArray(bodyString);
                    final int resultCode = jsonArray.getJSONObject(0).getInt("Code");
                    final String errorMessage = jsonArray.getJSONObject(0).getString("Message");

                    // Codes 6 and 8 both switch the captcha on; 8 also shows its message under the
                    // password field, while 6 falls through to the toast.
                    if (resultCode == 6 || resultCode == 8) {
                        // Error codes 6 and 8 mean the random code is required
                        activity.setRandomCodeRequired(true);
                    }

                    // Example: a body of [{"Code":7,"Message":m}] shows m under the captcha field;
                    // code 100 opens UnfrozenAccountActivity and does not show the message.
                    if (resultCode == 0 || resultCode == 8) {
                        activity.passwordError.setText(errorMessage);
                        activity.passwordError.setVisibility(View.VISIBLE);
                    } else if (resultCode == 7) {
                        activity.randomCodeError.setText(errorMessage);
                        activity.randomCodeError.setVisibility(View.VISIBLE);
                    } else if (resultCode == 100) { // 冻结账号
                        final Intent intent = new Intent(activity.mContext,
                                UnfrozenAccountActivity.class);
                        activity.startActivity(intent);
                    } else {
                        activity.toast(errorMessage);
                    }
                } catch (final JSONException e) {
                    // Reached when the body is not a JSON array or its first element lacks Code or
                    // Message.
                    activity.toast(activity.getString(R.string.networkerror));
                }
            } else {
                activity.toast(activity.getString(R.string.networknoresponse));
            }
            // Checked after setRandomCodeRequired, so it sees any change that call made to
            // showRandomCode.
            if (activity.showRandomCode) {
                activity.loadRandomCode();
            }
            // Every failure path arrives here, including parse errors and an empty body.
            activity.finishRequest(671);
            return;
        }

        // We are trusting the status code 0 and thinking that the sign-in is OK.
        LoginManager.handleLoginResponse(task, activity.loginType, false,
                new LoginResultListener(this));
    }
}
