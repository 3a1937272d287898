/*
 * Passes loaded filter data to the fragment's applyFilterData, only when the task body is a
 * VersionedFilter; any other body is dropped.
 */
package com.oblalor.android.garield.goodhouse;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class GoodHouseLoadListener extends RequestHandler {

    final GoodHouseFragment fragment;

    GoodHouseLoadListener(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTaskResult(HttpTask result) {
        // Skips the update when the host activity is gone or finishing, so views are not touched
        // after the screen closes.
        if (this.fragment.activity != null) {
            if (!this.fragment.activity.isFinishing()) {
                if (result.body instanceof VersionedFilter) {
                    this.fragment.applyFilterData((VersionedFilter) result.body);
                }
            }
        }
    }
}
