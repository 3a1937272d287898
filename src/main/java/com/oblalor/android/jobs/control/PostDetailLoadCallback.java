/*
 * Handles the first load of a post in JobsPostDetailActivity. The response is parsed, its first
 * post becomes activity.post, and the activity is then set up and shown in a fixed order. An empty
 * or failed result shows the load-failed state instead.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.data.post.PostListResult;
import com.oblalor.android.api.ApiResponseParser;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.InputStream;

final class PostDetailLoadCallback extends RequestHandler {
    final JobsPostDetailActivity activity;

    PostDetailLoadCallback(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        if (!this.activity.isFinishing()) {
            if (task.resultCode == 0) {
                // Parsing is attempted only when the result code is 0, and the body is cast to an
                // InputStream.
                PostListResult postListResult = ApiResponseParser.parsePostFromStream((InputStream) task.body);
                if (postListResult == null || postListResult.posts == null || postListResult.posts.size() <= 0) {
                    this.activity.showLoadFailed();
                    return;
                }
                // activity.post is set before readIntent and the later steps run, and only the
                // first post in the list is used.
                this.activity.post = postListResult.posts.get(0);
                this.activity.readIntent(this.activity.getIntent());
                this.activity.bindPhoneService();
                this.activity.loadDetail();
                // Posts opened from source 24 or 22 are not added to browse history.
                if (!(this.activity.source == 24 || this.activity.source == 22)) {
                    this.activity.post.saveToBrowseHistory(this.activity.mContext, "browsehistory");
                }
                this.activity.showDetail();
                this.activity.updateCollectButton();
                // Tab 0 is selected only after the post is bound and the collect button is
                // updated; loadPostExtras runs last.
                this.activity.selectTab(0);
                this.activity.loadPostExtras();
                return;
            }
            this.activity.showLoadFailed();
        }
    }
}
