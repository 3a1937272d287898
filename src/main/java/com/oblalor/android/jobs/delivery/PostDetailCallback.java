/*
 * Handles the reply to a post detail request for MyWantedJobFragment and, on success, starts the
 * publishing flow for that post. A reply counts only with a non-null body and result code 0. If
 * the JSON has no "Code", the stream is rewound and parsed into a PostListResult, and the first
 * post starts a PubPublishLauncher that is stored on the activity. Every failure branch except a
 * thrown exception sends message 16 to the fragment's handler, along with an alert or the server's
 * message as a toast.
 */
package com.oblalor.android.jobs.delivery;

import android.os.Message;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.publish.control.PubPublishLauncher;

import java.io.InputStream;

import org.json.JSONObject;

final class PostDetailCallback extends RequestHandler {
    final MyWantedJobFragment owner;

    PostDetailCallback(MyWantedJobFragment owner) {
        this.owner = owner;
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
        // A null body is a failure whatever the result code and ends in one of the alert branches
        // below.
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
                    input.reset();
                    PostListResult requestResult =
                            ApiResponseParser.parsePostFromStream(input);
                    // A null result, a count of 0, or a null or empty post list is treated as
                    // having no post.
                    if (requestResult != null && requestResult.count != 0
                            && requestResult.posts != null
                            && !requestResult.posts.isEmpty()) {
                        GJMessagePost post = requestResult.posts.get(0);
                        if (post != null) {
                            PubPublishLauncher details = new PubPublishLauncher(owner.activity,
                                    post.getCategoryId(), post.getSubCategoryId(),
                                    1, post, false);
                            owner.activity.setPublishHelper(details);
                            details.startPublish();
                        } else {
                            Message message = owner.handler
                                    .obtainMessage(16, 0, 0, null);
                            owner.handler.sendMessage(message);
                            owner.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                        }

                    } else {
                        Message message = owner.handler.obtainMessage(16, 0, 0, null);
                        owner.handler.sendMessage(message);

                        owner.activity.showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                    }
                } else {
                    // getString throws when "Message" is missing, and the empty catch absorbs it,
                    // so neither the toast nor message 16 follows.
                    String txtMsg = root.getString("Message");
                    owner.activity.toast(txtMsg);
                    Message message = owner.handler.obtainMessage(16, 0, 0, null);
                    owner.handler.sendMessage(message);
                }
            } catch (Exception e) {
            }

        } else {
            // Codes -2 and -3 get the network alert. Any other failure, including a null body,
            // gets the server-maintenance alert.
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
