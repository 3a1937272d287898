/*
 * Handles the reply to a post deletion request made for MyWantedJobFragment. A result code of 0
 * leads to a toast and message 25 to the fragment's handler, whether or not the JSON carries a
 * "Code". Network failures (-2, -3) and other failures instead hide loading, update the list and
 * show an alert. Nothing happens once the activity is finishing or when no task arrives.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Message;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

import org.json.JSONObject;

final class DeletePostCallback
        extends RequestHandler {
    final MyWantedJobFragment owner;

    DeletePostCallback(MyWantedJobFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (owner.activity.isFinishing()) {
            return;
        }
        if (task == null) {
            return;
        }
        // Reached only with a live activity and a non-null task, so the two early returns leave
        // the progress dialog showing.
        owner.activity.dismissProgressDialog();
        boolean isSuccess = task.resultCode == 0;
        if (isSuccess) {
            String body = StreamUtils.readString((InputStream) task.body);
            try {
                // A body that is not valid JSON throws into the empty catch below, so neither a
                // toast nor message 25 follows.
                JSONObject root = new JSONObject(body);
                // A missing or JSON-null "Code" counts as success.
                if (root.isNull("Code")) {
                    owner.activity.toast("删除成功！");
                    Message message = owner.handler.obtainMessage(25, 0, 0, null);
                    owner.handler.sendMessage(message);
                } else {
                    // 返回错误码
                    String txtMsg = root.optString("Message");
                    // With any Code value, the server's Message is toasted and the same message 25
                    // as on success is sent, so the handler is notified either way.
                    int code = root.optInt("Code");
                    if (code == 0 && txtMsg == null) {
                        txtMsg = "删除成功！";
                    }
                    owner.activity.toast(txtMsg);
                    Message message = owner.handler.obtainMessage(25, 0, 0, null);
                    owner.handler.sendMessage(message);
                }
            } catch (Exception e) {
            }
        } else {
            // On failure the loading view is hidden and updateListView runs before the alert; no
            // 25 is sent.
            if (task.resultCode == -2
                    || task.resultCode == -3) {
                if (!owner.activity.isFinishing()) {
                    owner.hideLoading();
                    owner.updateListView();
                    owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!owner.activity.isFinishing()) {
                    owner.hideLoading();
                    owner.updateListView();
                    owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
