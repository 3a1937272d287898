/*
 * Parses a post-detail HTTP response for CommentRecordActivity and hands the result, with a type
 * read from the request tag, to ShowPostDetailRunnable on the UI thread; failures reach the UI
 * through runnables that dismiss the progress dialog.
 */
package com.oblalor.android.comment;

import java.io.InputStream;

import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.net.RequestListener;
import com.oblalor.android.lib.net.RequestEntry;

/**
 * 帖子详情请求的回调，解析成功后打开详情页
 */
class PostDetailHttpListener implements RequestListener {
    final CommentRecordActivity activity;

    PostDetailHttpListener(CommentRecordActivity activity) {
        this.activity = activity;
    }

    public void onHttpComplete(RequestEntry task) {
        if (activity.isFinishing()) {
            return;
        }

        if (task.statusCode == 0) {

            try {

                PostListResult result = ApiResponseParser.parsePostFromStream((InputStream)task.userData);

                // The tag must hold an integer as text, for example "2" gives type 2; a
                // non-numeric or null tag throws into the catch like a parse error.
                int type = Integer.valueOf(task.tag.toString());

                activity.runOnUiThread(new ShowPostDetailRunnable(this, result, type));

            } catch (Exception ex) {
                Logger.error("ganji", ex.getMessage());
                activity.runOnUiThread(new DismissProgressOnExceptionRunnable(this));
            }
        } else {
            activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
        }
    }
}
