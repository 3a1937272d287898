/*
 * Handles the reply to the SMS code request on the forgot-password screen. A failed task, a
 * missing body, unparseable JSON or a non-zero status puts an error on the step-two label and
 * resets the countdown. Status 0 hides the label.
 */
package com.oblalor.android.control;

import android.view.View;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class SmsCodeHttpCallback extends RequestHandler {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    SmsCodeHttpCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask httptask) {
        // Base handling runs only while the activity is not finishing.
        if (!activity.isFinishing()) {
            super.onHttpComplete(httptask);
        }
    }

    @Override
    public final void onTaskResult(HttpTask httptask) {
        // Checked again here, since the screen may start closing before the result arrives.
        if (activity.isFinishing()) {
            return;
        }
        boolean flag = false;
        // A non-zero result code or a null body counts as a request failure.
        if (httptask.resultCode != 0 || httptask.body == null) {
            activity.stepTwoLabel.setText("获取短信验证码失败");
        } else {
            String text = StreamUtils.readString((InputStream) httptask.body);
            try {
                JSONObject jsonobject = new JSONObject(text);
                // optInt gives 0 when status is missing, which is treated as success.
                int status = jsonobject.optInt("status");
                String errDetail = jsonobject.optString("errDetail");
                if (status == 0) {
                    flag = true;
                } else {
                    activity.stepTwoLabel.setText(errDetail);
                }
            } catch (Exception exception) {
                activity.stepTwoLabel.setText("获取短信验证码失败");
            }
        }
        // flag stays false on every failure path, including a parse exception.
        if (!flag) {
            activity.stepTwoLabel.setVisibility(View.VISIBLE);
            activity.resetCountdown();
        } else {
            activity.stepTwoLabel.setVisibility(View.GONE);
        }
    }
}
