/*
 * Receives HTTP task results for the publish screen. When the activity is still alive and the body
 * is a VersionedFilter, it posts a PublicRequestRunnable to the UI thread to apply the filters;
 * any other body is dropped.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class PublicRequestCallback extends RequestHandler {
    final PublicRequestActivity activity;

    PublicRequestCallback(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(HttpTask event) {
        if (!activity.isFinishing()) {
            if (event.body instanceof VersionedFilter) {
                activity.runOnUiThread(
                        new PublicRequestRunnable(this, event));
            }
        }
    }
}
