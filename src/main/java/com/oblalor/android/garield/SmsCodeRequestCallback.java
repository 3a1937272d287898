/*
 * Handles the reply to the SMS code request on the forgot-password screen. Success needs a zero
 * result code, a body, and a JSON status of 0; then the failure hint is hidden and the running
 * countdown is left alone. Any other outcome shows a hint, either errDetail or a fixed message,
 * and resets the send button and countdown state so the user can request again.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 忘记密码 获取短信验证码请求回调
 *
 */
final class SmsCodeRequestCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    SmsCodeRequestCallback(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final HttpTask task) {
        // Returning before the base handling means nothing further is done for a closing screen.
        if (activity.isFinishing()) {
            return;
        }

        super.onHttpComplete(task);
    }

    @Override
    public final void onTaskResult(final HttpTask task) {
        if (activity.isFinishing()) {
            return;
        }

        boolean success = false;

        if (task.resultCode == 0 && task.body != null) {
            // 读取返回结果
            final String returnBody = StreamUtils.readString((InputStream)task.body);
            try {
                final JSONObject json = new JSONObject(returnBody);
                // optInt gives 0 when status is absent, so a reply without a status counts as
                // success.
                final int status = json.optInt("status");
                final String errDetail = json.optString("errDetail");
                if (status == 0) {
                    success = true;
                } else {
                    activity.messageCodeFailedHint.setText(errDetail);
                }
            }  catch (final Exception e) {
                activity.messageCodeFailedHint.setText("获取短信验证码失败");
            }

        } else {
            activity.messageCodeFailedHint.setText("获取短信验证码失败");
        }
        if (!success) {
            activity.messageCodeFailedHint.setVisibility(View.VISIBLE);
            // 复位倒计时
            if (activity.countdownTask != null) {
                activity.countdownTask.cancel();
            }
            // The button gets back its initial label, becomes enabled and turns black again.
            activity.getMessageCodeButton.setText("获取短信验证码  300");
            activity.getMessageCodeButton.setEnabled(true);
            activity.getMessageCodeButton.setTextColor(activity.getResources().getColor(
                    R.color.black));
            // These fields are reset together with the cancelled countdown task.
            activity.startTime = -1L;
            activity.elapsedSeconds = 0L;
        } else {
            activity.messageCodeFailedHint.setVisibility(View.GONE);
        }
    }
}
