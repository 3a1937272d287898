/*
 * Handles the post-detail reply requested by ServiceShopManageFragment.requestEditPost and, when a
 * post comes back, opens the publish screen for it. After dismissing the progress dialog, it reads
 * the body only when the body is present and the result code is 0. A non-null "Code" in the JSON
 * is treated as a server message and toasted. Otherwise the stream is rewound and parsed into a
 * PostListResult, and the first post is handed to PubPublishLauncher. Server messages, empty
 * results and transport errors each post message 261 to the fragment's handler; a thrown exception
 * only toasts.
 */
package com.oblalor.android.fragment;

import android.os.Message;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.publish.control.PubPublishLauncher;

import java.io.InputStream;

import org.json.JSONObject;

final class PostDetailCallback extends RequestHandler {
    final ServiceShopManageFragment fragment;

    PostDetailCallback(ServiceShopManageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.fragment.activity.isFinishing()) {
            this.fragment.activity.dismissProgressDialog();
            if (task != null) {
                InputStream body = (InputStream) task.body;
                if (body != null && task.resultCode == 0) {
                    String json = StreamUtils.readString(body);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (!object.isNull("Code")) {
                            String text = object.getString("Message");
                            this.fragment.activity.toast(text);
                            Message msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                            this.fragment.handler.sendMessage(msg);
                        } else {
                            // The stream has already been read into the JSON string, so it is
                            // rewound before the parser reads it again. Per InputStream's
                            // contract, reset throws IOException on a stream that cannot reset,
                            // and the catch turns that into the toast.
                            body.reset();
                            PostListResult result = ApiResponseParser.parsePostFromStream(body);
                            // A null result, a total of 0 or a null or empty post list all count
                            // as no detail.
                            if (result == null || result.total == 0 || result.posts == null || result.posts.isEmpty()) {
                                Message msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                                this.fragment.handler.sendMessage(msg);
                                this.fragment.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                            } else {
                                // Only the first post is used; any further posts in the result are
                                // ignored.
                                GJMessagePost post = result.posts.get(0);
                                PubPublishLauncher launcher = new PubPublishLauncher(this.fragment.activity, post.getCategoryId(), post.getSubCategoryId(), 5, post, false);
                                launcher.setRequestCode(768);
                                launcher.startPublish();
                            }
                        }
                    } catch (Exception e) {
                        this.fragment.activity.toast("无法获得帖子详情");
                        return;
                    }
                } else if (task.resultCode != -2 && task.resultCode != -3) {
                    if (!this.fragment.activity.isFinishing()) {
                        Message msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                        this.fragment.handler.sendMessage(msg);
                        this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                    }
                } else if (!this.fragment.activity.isFinishing()) {
                    Message msg = this.fragment.handler.obtainMessage(261, 0, 0, null);
                    this.fragment.handler.sendMessage(msg);
                    this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            }
        }
    }
}
