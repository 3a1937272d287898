/*
 * Passes the job detail response to JobsPostDetailActivity, then pushes the updated post into both
 * detail fragments if they exist.
 */
package com.oblalor.android.jobs.control;

import java.io.InputStream;

import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class JobDetailLoadCallback extends RequestHandler {
    final JobsPostDetailActivity activity;

    JobDetailLoadCallback(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpTask task) {
        // The base class handling is skipped once the activity is finishing.
        if (!this.activity.isFinishing()) {
            super.onHttpComplete(task);
        }
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // The fragments are refreshed only when the request succeeded, the body is a stream and
        // onDetailLoaded returns true. Both fragment fields are null-checked because either one
        // may not be set.
        if (task.resultCode == 0 && (task.body instanceof InputStream) && this.activity.onDetailLoaded(task)) {
            if (this.activity.jobDetailHolder != null) {
                this.activity.jobDetailHolder.setPost(this.activity.post);
            }
            if (this.activity.imageViewer != null) {
                this.activity.imageViewer.setPost(this.activity.post);
            }
        }
    }
}
