/*
 * Handles the reply to a resume status change for one row of MyWantedJobFragment's list. Success
 * needs a non-null body and result code 0. JSON without "Code" sends message 32, and a server
 * "Code" toasts its Message and sends 16. Both of these carry the row position in arg1. Network
 * (-2, -3) and other failures send 16 with arg1 0 plus an alert, and JSON errors are swallowed.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Message;

import com.oblalor.android.jobs.data.ResumeItem;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

import org.json.JSONObject;

final class ResumeStatusCallback extends RequestHandler {
    final MyWantedJobFragment owner;
    final ResumeItem jobData;
    /**
     * Sent as arg1 on the JSON paths, for example a reply for row 3 sends message 32 or 16 with
     * arg1 3.
     */
    final int position;

    ResumeStatusCallback(MyWantedJobFragment owner, ResumeItem data, int position) {
        this.owner = owner;
        this.jobData = data;
        this.position = position;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (owner.activity.isFinishing()) {
            return;
        }
        // Dismissed before the null check, so a null task still clears the dialog.
        owner.activity.dismissProgressDialog();
        if (task == null) {
            return;
        }
        InputStream input = (InputStream) task.body;
        boolean isSuccess = false;
        if (input == null) {
            isSuccess = false;
        } else {
            isSuccess = (task.resultCode == 0);
        }

        if (isSuccess) {
            String body = StreamUtils.readString(input);
            try {
                JSONObject root = new JSONObject(body);
                if (root.isNull("Code")) {
                    // 无错误异常
                    Message message = owner.handler.obtainMessage(
                            32, position,
                            0, null);
                    owner.handler.sendMessage(message);
                } else {
                    // A missing "Message" throws into the empty catch, so neither the toast nor
                    // message 16 follows.
                    String txtMsg = root.getString("Message");
                    owner.activity.toast(txtMsg);
                    Message message = owner.handler
                            .obtainMessage(16, position,
                                    0, null);
                    owner.handler.sendMessage(message);
                }
            } catch (Exception e) {
            }

        } else {
            // Transport failures send arg1 0 rather than position.
            if (task.resultCode == -2
                    || task.resultCode == -3) {
                if (!owner.activity.isFinishing()) {
                    Message message = owner.handler.obtainMessage(16, 0, 0, null);
                    owner.handler.sendMessage(message);

                    owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!owner.activity.isFinishing()) {
                    Message message = owner.handler.obtainMessage(16, 0, 0, null);
                    owner.handler.sendMessage(message);

                    owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
