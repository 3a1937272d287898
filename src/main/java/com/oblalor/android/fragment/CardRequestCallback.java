/*
 * Handles the server reply to a card request from ServiceShopManageFragment.requestCard, reading
 * and writing the fragment's views and list state directly through its package-private fields. It
 * dismisses the progress dialog, then splits on the task's result code. Codes -2 and -3 show the
 * network alert, and any other non-zero code shows the maintenance alert; both first refresh the
 * choice between the list and the empty view. On code 0 the JSON body is read, and only a reply
 * carrying a non-null "Code" leads to a toast and a reload of page 0.
 */
package com.oblalor.android.fragment;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class CardRequestCallback extends RequestHandler {
    final ServiceShopManageFragment fragment;

    CardRequestCallback(ServiceShopManageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // Nothing runs once the host activity is finishing, so the views of a closing screen are
        // not touched.
        if (!this.fragment.activity.isFinishing()) {
            // The dialog is dismissed before the null check, so even a null task closes it.
            this.fragment.activity.dismissProgressDialog();
            if (task == null) {
                return;
            }

            if (task.resultCode != 0) {
                if (task.resultCode != -2 && task.resultCode != -3) {
                    if (!this.fragment.activity.isFinishing()) {
                        this.fragment.hideLoading();
                        // Inline copy of the check in updateListVisibility.
                        if (this.fragment.postList != null && this.fragment.postList.posts != null && !this.fragment.postList.posts.isEmpty() && this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
                            this.fragment.contentLayout.setVisibility(View.VISIBLE);
                            this.fragment.emptyLayout.setVisibility(View.GONE);
                        } else {
                            this.fragment.contentLayout.setVisibility(View.GONE);
                            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                        }

                        this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }

                    return;
                }

                if (!this.fragment.activity.isFinishing()) {
                    this.fragment.hideLoading();
                    if (this.fragment.postList != null && this.fragment.postList.posts != null && !this.fragment.postList.posts.isEmpty() && this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
                        this.fragment.contentLayout.setVisibility(View.VISIBLE);
                        this.fragment.emptyLayout.setVisibility(View.GONE);
                    } else {
                        this.fragment.contentLayout.setVisibility(View.GONE);
                        this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                    }

                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }

                return;
            }

            InputStream body = (InputStream) task.body;
            String json = StreamUtils.readString(body);
            try {
                JSONObject object = new JSONObject(json);
                // isNull is true both for a missing key and for JSON null, so any reply with a
                // real Code value takes this branch, whatever the number. For example,
                // {"Code":0,"Message":"..."} toasts the message and reloads page 0, while a reply
                // without Code changes nothing.
                if (!object.isNull("Code")) {
                    // getString throws JSONException when Message is absent; the empty catch below
                    // then drops the reply with no toast and no reload.
                    String text = object.getString("Message");
                    this.fragment.activity.toast(text);
                    this.fragment.showLoading();
                    this.fragment.loadStoreList(0);
                }

                return;
            } catch (Exception e) {
            }
        }
    }
}
