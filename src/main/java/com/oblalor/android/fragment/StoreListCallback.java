/*
 * Handles the store-list reply for one requested page and passes list data to the fragment's
 * handler rather than updating the list itself. Result codes -2 and -3 give the network alert, and
 * other non-zero codes give the maintenance alert, each after message 261. On code 0, a JSON body
 * with a non-null "Code" is toasted and followed by message 261. Any other body is rewound and
 * sent as message 262, carrying the result code, the page and the stream itself.
 */
package com.oblalor.android.fragment;

import android.os.Message;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class StoreListCallback extends RequestHandler {
    final ServiceShopManageFragment fragment;
    /**
     * Page requested by loadStoreList, returned to the handler as arg2 of message 262.
     */
    final int page;

    StoreListCallback(ServiceShopManageFragment fragment, int page) {
        super();
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.fragment.activity.isFinishing()) {
            Message msg;
            // A null task returns without posting any message.
            if (task == null) {
                return;
            } else if (task.resultCode != 0) {
                if (task.resultCode != -2 && task.resultCode != -3) {
                    if (!this.fragment.activity.isFinishing()) {
                        msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                        this.fragment.handler.sendMessage(msg);
                        this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }

                    return;
                }

                if (!this.fragment.activity.isFinishing()) {
                    msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                    this.fragment.handler.sendMessage(msg);
                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }

                return;
            } else {
                InputStream body = (InputStream) task.body;
                String json = StreamUtils.readString(body);
                try {
                    JSONObject object = new JSONObject(json);
                    if (!object.isNull("Code")) {
                        String text = object.getString("Message");
                        this.fragment.activity.toast(text);
                        msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                        this.fragment.handler.sendMessage(msg);
                    } else {
                        // The stream was already read for the JSON check, so it is rewound before
                        // the handler reads the same stream from msg.obj.
                        body.reset();
                        // arg1 is always 0 here, since only result code 0 reaches this branch.
                        this.fragment.handler.obtainMessage(262, task.resultCode, this.page, body).sendToTarget();
                    }

                    return;
                } catch (Exception e) {
                    // A parse or reset failure returns silently, without posting a message.
                    return;
                }
            }
        }
    }
}
