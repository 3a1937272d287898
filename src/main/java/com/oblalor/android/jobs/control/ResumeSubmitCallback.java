/*
 * Reports the outcome of a resume submission. Success needs a zero result code, a non-empty body
 * and a JSON object whose ret is true; the message then depends on submitState. Every other case,
 * including JSON that fails to parse, shows the failure toast.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class ResumeSubmitCallback extends RequestHandler {
    final JobsPostDetailActivity activity;

    ResumeSubmitCallback(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.activity.isFinishing()) {
            if (task.resultCode == 0 && task.body != null) {
                String response = StreamUtils.readString((InputStream) task.body);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // optBoolean gives false when ret is missing or cannot be read as a
                        // boolean, which falls through to the failure toast.
                        if (new JSONObject(response).optBoolean("ret")) {
                            if (this.activity.submitState == 1) {
                                this.activity.toast("投递成功");
                                return;
                            } else {
                                this.activity.showAlertDialog("创建简历并投递成功，可以在个人中心我的求职信息中查看和修改你的简历");
                                this.activity.setDialogRightButtonText("知道了");
                                return;
                            }
                        }
                        this.activity.toast("投递失败");
                        return;
                    } catch (Exception e) {
                        this.activity.toast("投递失败");
                        return;
                    }
                }
            }
            this.activity.toast("投递失败");
        }
    }
}
