/*
 * Turns the finished comment request into one message for the activity's uiHandler. The message
 * starts as a failure (what 2) and becomes what 1 only when the request succeeded and the body
 * parses as JSON with status "0" and a data object. A missing commentList counts as an empty page.
 * Any exception, even one thrown after what was set to 1, puts it back to 2, and the message is
 * always sent.
 */
package com.oblalor.android.comment;

import android.os.Message;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reads one page of comments and hands it to CommentHandler: what 1 with the total in arg1 and
 * the comments in obj, what 2 on failure.
 */
final class CommentDataListener implements HttpCompleteListener {
    final CommentDetailActivity activity;

    CommentDataListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        Message msg = activity.uiHandler.obtainMessage(2);
        try {
            if (task.resultCode == 0 && task.body instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtil.getStringFromInputStream((InputStream) task.body));
                JSONObject data = json.optJSONObject("data");
                if ("0".equals(json.optString("status")) && data != null) {
                    JSONArray list = data.optJSONArray("commentList");
                    msg.what = 1;
                    msg.arg1 = data.optInt("total");
                    msg.obj = CommentPost.parseCommentList(list != null ? list : new JSONArray());
                }
            }
        } catch (Exception e) {
            msg.what = 2;
        }
        msg.sendToTarget();
    }
}
