/*
 * Reads the send result on whatever thread delivers it and keeps the outcome in two fields. It
 * then posts itself to the UI thread, where run closes the activity or toasts the message.
 */
package com.oblalor.android.comment;

import android.app.Activity;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtil;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Answer to a sent comment: on the UI thread it closes CalledCommentActivity with RESULT_OK, or
 * shows the server's error.
 */
final class CommentSubmitListener implements HttpCompleteListener, Runnable {
    final CalledCommentActivity activity;
    /**
     * Message shown when the request failed or the server returned no errDetail.
     */
    private String error = "网络异常，请稍候重试！";
    private boolean ok;

    CommentSubmitListener(CalledCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        try {
            if (task.resultCode == 0 && task.body instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtil.getStringFromInputStream((InputStream) task.body));
                ok = "0".equals(json.optString("status"));
                // errDetail replaces the default message only when the server sends one.
                error = json.optString("errDetail", error);
            }
        } catch (Exception e) {
            ok = false;
        }
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // Skips the UI work when the screen is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (ok) {
            activity.toast("评价成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toast(error);
        }
    }
}
