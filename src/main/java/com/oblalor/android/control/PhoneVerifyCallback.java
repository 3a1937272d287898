/*
 * Handles the reply to the phone verification request for ForgotPasswordActivity. On status 0 it
 * shows a success line with the phone number and sets up the countdown. It restarts the countdown
 * when this phone differs from the saved one and resumes it when they match, then moves to step 2.
 * Other statuses toast errDetail, and failed tasks show one of two alerts.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class PhoneVerifyCallback extends RequestHandler {

    final ForgotPasswordActivity activity;
    final String phone;

    PhoneVerifyCallback(ForgotPasswordActivity activity, String s) {
        this.activity = activity;
        phone = s;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();

            // A null task or a non-zero resultCode shows an alert. Codes -2 and -3 get the first
            // text and everything else gets the second.
            if (task == null || task.resultCode != 0) {
                if (task != null && (task.resultCode == -2 || task.resultCode == -3)) {
                    if (!activity.isFinishing()) {
                        activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                } else {
                    if (!activity.isFinishing()) {
                        activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                }
            } else {
                String text = StreamUtils.readString((InputStream) task.body);
                try {
                    JSONObject json = new JSONObject(text);
                    // The -1000 default makes a missing status count as a failure, so the
                    // errDetail toast is shown.
                    int status = json.optInt("status", -1000);
                    if (status == 0) {
                        String message;
                        message = "您的手机号码" + phone + "验证成功！";
                        activity.stepTwoHint.setText(message);
                        String lastPhone = activity.getSavedPhone();
                        // equals is false when no phone was saved, so a fresh countdown starts in
                        // that case.
                        if (!phone.equals(lastPhone)) {
                            activity.resetCountdown();
                        } else {
                            activity.resumeCountdown();
                        }
                        activity.showStep(2);
                    } else {
                        text = json.optString("errDetail");
                        activity.toast(text);
                    }
                } catch (Exception exception) {
                    // An unparsable reply ends quietly. The progress dialog is already dismissed
                    // and nothing else is shown.
                    return;
                }
            }
        }
    }
}
