/*
 * Handles the HTTP result of a detail request from CommentRecordActivity: the response stream is
 * read as JSON, its data object becomes a GJMessagePost, and ShowGuaziDetailRunnable opens it on
 * the UI thread. A failed status, a missing stream and a read or parse error each end in a
 * runnable that dismisses the progress dialog and shows the same network message.
 */
package com.oblalor.android.comment;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.RequestEntry;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 瓜子外卖详情请求的回调，解析成功后打开详情页
 */
class GuaziDetailHttpListener implements RequestListener {
    final CommentRecordActivity activity;

    GuaziDetailHttpListener(CommentRecordActivity activity) {
        this.activity = activity;
    }

    public void onHttpComplete(RequestEntry task) {
        // Results arriving after the activity started finishing are dropped, so nothing touches a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }

        // Status 0 counts as success; any other value goes to ShowGuaziFailureRunnable.
        if (task.statusCode == 0) {

            if (task.userData != null && (task.userData instanceof InputStream)) {

                String response = "";
                try {
                    InputStream in = (InputStream)task.userData;
                    response = StreamUtils.readString(in);

                    JSONObject obj = new JSONObject(response);
                    String status = obj.optString("status");
                    String errMessage = obj.optString("errMessage");
                    String errDetail = obj.optString("errDetail");
                    JSONObject detail = obj.optJSONObject("data");

                    if (detail != null) {
                        GJMessagePost post = new GJMessagePost(detail);
                        post.put("ownerType", String.valueOf(201));
                        activity.runOnUiThread(new ShowGuaziDetailRunnable(this, post));
                    } else {
                        activity.toast("此信息没有详情哦!");
                    }
                } catch (Exception ex) {
                    // Any read or JSON error is logged under the tag ganji and then reported like
                    // a network error.
                    Logger.error("ganji", ex.getMessage());
                    activity.runOnUiThread(new ShowGuaziErrorRunnable(this));
                }
            } else {
                activity.runOnUiThread(new ShowGuaziEmptyRunnable(this));
            }

        } else {
            activity.runOnUiThread(new ShowGuaziFailureRunnable(this));
        }

    }
}
