/*
 * Handles the server reply to the request sent by ServiceShopManageFragment.requestDeletePost,
 * keeping the adapter index of the affected post. With a non-null task it dismisses the progress
 * dialog and branches on the result code. Code 0 parses the JSON body, -2 or -3 shows the network
 * alert, and any other code shows the maintenance alert. A server reply with Code 0 removes the
 * row at the stored position and toasts a fixed success text; any other Code toasts the server's
 * Message.
 */
package com.oblalor.android.fragment;

import android.view.View;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class DeletePostCallback extends RequestHandler {
    final ServiceShopManageFragment fragment;
    /**
     * Adapter index captured when the request was sent; removeItem uses it unchanged when the
     * reply arrives.
     */
    final int position;

    DeletePostCallback(ServiceShopManageFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.fragment.activity.isFinishing()) {
            // A null task returns without dismissing the dialog or touching the views.
            if (task != null) {
                this.fragment.activity.dismissProgressDialog();
                if (task.resultCode == 0) {
                    InputStream body = (InputStream) task.body;
                    String text = StreamUtils.readString(body);
                    try {
                        JSONObject object = new JSONObject(text);
                        // A reply without a non-null Code produces no toast and no visibility
                        // change.
                        if (!object.isNull("Code")) {
                            // optString returns an empty string when Message is missing, so the
                            // toast still runs; the text is replaced below when Code is 0.
                            text = object.optString("Message");
                            // optInt also coerces a numeric string, so a Code of "0" counts as
                            // success too; any other number keeps the server text.
                            if (object.optInt("Code") == 0) {
                                text = "删除成功！";
                                this.fragment.adapter.removeItem(this.position);
                            }

                            this.fragment.activity.toast(text);
                            this.fragment.hideLoading();
                            // Checked after removeItem, so removing the last row drops
                            // adapter.getCount() to 0 and the empty view shows.
                            if (this.fragment.postList != null && this.fragment.postList.posts != null && !this.fragment.postList.posts.isEmpty() && this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
                                this.fragment.contentLayout.setVisibility(View.VISIBLE);
                                this.fragment.emptyLayout.setVisibility(View.GONE);
                            } else {
                                this.fragment.contentLayout.setVisibility(View.GONE);
                                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        return;
                    } catch (Exception e) {
                        return;
                    }
                }

                // Codes -2 and -3 get the network alert; every other non-zero code falls through
                // to the maintenance alert below.
                if (task.resultCode == -2 || task.resultCode == -3) {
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

                if (this.fragment.activity.isFinishing()) {
                    return;
                }

                this.fragment.hideLoading();
                if (this.fragment.postList != null && this.fragment.postList.posts != null && !this.fragment.postList.posts.isEmpty() && this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
                    this.fragment.contentLayout.setVisibility(View.VISIBLE);
                    this.fragment.emptyLayout.setVisibility(View.GONE);
                } else {
                    this.fragment.contentLayout.setVisibility(View.GONE);
                    this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                }

                this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
            }
        }
    }
}
