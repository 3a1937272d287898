/*
 * Handles the reply to a request made from ForgotPasswordActivity. It closes the progress dialog,
 * then either parses a JSON body or shows one of two alert messages chosen by the task's result
 * code. When the activity is already finishing, nothing at all is done.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * Handles the password reset result and moves to step 3 on success.
 */
final class SmsVerifyCallback extends RequestHandler {

    final com.oblalor.android.control.ForgotPasswordActivity activity;

    SmsVerifyCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask httptask) {
        // The return comes before the dialog is dismissed, so a finishing activity is not touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        // Only a present task with result code 0 has its body read.
        if (httptask != null && httptask.resultCode == 0) {
            // The body is cast to an InputStream and read whole into a string before parsing.
            String text = StreamUtils.readString((InputStream) httptask.body);
            try {
                JSONObject jsonobject = new JSONObject(text);
                // A missing status reads as -1000 and so counts as failure.
                int status = jsonobject.optInt("status", -1000);
                if (status == 0) {
                    activity.resetPasswordButton.setText("\u5B8C\u6210");
                    activity.showStep(3);
                } else {
                    // A failure status shows the server's errDetail text as a toast, and the step
                    // stays unchanged.
                    text = jsonobject.optString("errDetail");
                    activity.toast(text);
                }
            } catch (Exception exception) {
                return;
            }
        } else
        if (httptask != null && (httptask.resultCode == -2 || httptask.resultCode == -3)) {
            if (!activity.isFinishing()) {
                activity.showAlertDialog("\u62B1\u6B49\uFF0C\u60A8\u7684\u7F51\u7EDC\u65E0\u6CD5\u8FDE\u901A\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5\uFF01");
            }
        } else
        if (!activity.isFinishing()) {
            activity.showAlertDialog("\u62B1\u6B49\uFF0C\u670D\u52A1\u5668\u6B63\u5728\u7EF4\u62A4\uFF0C\u8BF7\u60A8\u7A0D\u540E\u91CD\u8BD5\u3002");
            return;
        }
    }
}
