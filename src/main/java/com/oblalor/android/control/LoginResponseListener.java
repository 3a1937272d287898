/*
 * Processes the HTTP reply to a login request sent from GJLifeLoginActivity. A non-zero result
 * code is an error: its JSON array body carries a code and a message, and these pick the UI
 * reaction. A zero result hands the task to LoginManager.handleLoginResult, whose outcome comes
 * back through LoginCallback and LoginFinishRunnable.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

final class LoginResponseListener extends RequestHandler {

    final GJLifeLoginActivity activity;

    LoginResponseListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        super.onHttpComplete(task);
    }

    @Override
    public void onTaskResult(HttpTask task) {
        // Replies are dropped once the activity is finishing, or when a tagged task's tag differs
        // from the activity's requestSeq. An untagged task is never dropped by the tag test.
        if (activity.isFinishing() || (task.tag != null && !task.tag.equals(activity.requestSeq))) {
            return;
        }
        if (task.resultCode != 0) {
            if (task.body != null) {
                String str = StreamUtils.readString((InputStream) task.body);
                try {
                    JSONArray array = new JSONArray(str);
                    // Only the first array element is read. An empty array or a missing key throws
                    // JSONException and ends in the data-error toast.
                    int code = array.getJSONObject(0).getInt("Code");
                    String msg = array.getJSONObject(0).getString("Message");

                    // Codes 6 and 8 set captchaRequired, which makes the captcha reload below and
                    // in LoginFinishRunnable.
                    if (code == 6
                            || code == 8) {
                        activity.captchaRequired = true;
                    }

                    // Example: code 8 both requires a captcha and shows its message against the
                    // password input.
                    if (code == 0
                            || code == 8) {
                        activity.showErrorPopup(activity.passwordInput, msg);
                    } else if (code == 7) {
                        activity.showErrorPopup(activity.captchaInput, msg);
                    } else if (code == 100) {
                        Intent i = new Intent(activity.mContext,
                                UnfrozenAccountActivity.class);
                        activity.startActivity(i);
                    } else if (code == 9) {
                        if (!TextUtils.isEmpty(msg)) {
                            String downloadUrl = array.getJSONObject(0).optString("fangBDownUrl");
                            activity.showAlertDialog("提示", msg,
                                    new OpenUrlDialogListener(this, downloadUrl));
                        } else {
                            activity.toast(msg);
                        }
                    } else {
                        activity.toast(msg);
                    }
                } catch (JSONException exception) {
                    activity.toast(activity.getString(StringRes.data_error));
                }
            } else {
                activity.toast(activity.getString(StringRes.network_error));
            }
            // Runs on every error path, including parse and network errors, so a flag set by an
            // earlier reply also reloads the captcha here.
            if (activity.captchaRequired) {
                activity.loadCaptcha();
            }
            activity.preDismissDialog(671);

        } else {
            LoginManager.handleLoginResult(task, activity.captchaToken, false, new LoginCallback(this));
        }
    }
}
