/*
 * Receives the filter request result for the category post list and applies it while the activity
 * is still open.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class PostListLoadCallback extends RequestHandler {

    final CategoryPostListActivity activity;

    PostListLoadCallback(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask task) {
        // The flag is cleared before the finishing check, so it is reset even when the screen is
        // closing.
        activity.isLoadingFilter = false;

        if (activity.isFinishing()) {
            return;
        }

        // A null body or a body of another type is ignored, since instanceof is false for null.
        if (task.body instanceof VersionedFilter) {
            activity.applyFilterResult((VersionedFilter) task.body);
        }
    }

}
