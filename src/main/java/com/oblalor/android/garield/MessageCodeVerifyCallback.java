/*
 * Handles a verification reply on the forgot-password screen. With result code 0 and JSON status 0
 * it relabels the next button and moves to step 3, while any other status toasts the server's
 * errDetail. Result codes -2 and -3 show a network alert, and other failures, including a null
 * task, show a maintenance alert.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class MessageCodeVerifyCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    MessageCodeVerifyCallback(ForgotPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // A finishing activity is left alone, progress dialog included.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (task != null && task.resultCode == 0) {
            String responceResult = StreamUtils.readString((InputStream) task.body);
            try {
                // A non-JSON body throws into the empty catch, which leaves the step unchanged and
                // shows no message; a missing status reads as -1000 and takes the error branch.
                JSONObject mJson = new JSONObject(responceResult);
                int status = mJson.optInt("status", -1000);
                if (status == 0) {
                    activity.nextButton.setText("完成");
                    activity.showStep(3);
                } // 显示错误信息
                else {
                    String errorDetail = mJson.optString("errDetail");
                    activity.toast(errorDetail);
                }
            } catch (Exception e) {
            }
        } else {
            if (task != null && (task.resultCode == -2 || task.resultCode == -3)) {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
