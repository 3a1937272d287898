/*
 * Receives the store-detail reply that showPost requests. onHttpComplete passes it on only while
 * the activity is not finishing and the shown post still has the key the request was made for.
 */
package com.oblalor.android.details.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class StorePuidHttpCallback extends RequestHandler {
    final PostDetailActivity activity;
    final String expectedPuid;

    StorePuidHttpCallback(PostDetailActivity activity, String puid) {
        this.activity = activity;
        this.expectedPuid = puid;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // The key is derived as in showPost. A mismatch means the user has moved to
        // another post, so the reply is dropped.
        if (!activity.isFinishing()) {
            String test = activity.post.getValueByName("store_puid");
            if (TextUtils.isEmpty(test)) {
                test = activity.post.getPuid();
            }

            if (test != null && test.equals(expectedPuid)) {
                super.onHttpComplete(task);
            }
        }
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // A reply counts only with result code 0, a stream body and onDetailLoaded returning true;
        // then the renderer, if built, is refreshed with the current post.
        if (task.resultCode == 0 && (task.body instanceof InputStream)
                && activity.onDetailLoaded(task)) {
            if (activity.detailAdapter != null) {
                activity.detailAdapter.refreshPost(activity.post);
            }
        }
    }
}
