/*
 * Receives the map screen's filter request result and, when the body is a VersionedFilter, hands
 * its filter groups to the fragment's filter bar.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;

final class XiaoquMapDataCallback extends RequestHandler {
    final XiaoquMapFragment fragment;

    XiaoquMapDataCallback(XiaoquMapFragment mapFragment) {
        fragment = mapFragment;
    }

    @Override
    public final void onTaskResult(HttpTask httpTask) {
        // A detached or finishing screen ignores the result.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // Any other body, including null, is ignored.
        if (httpTask.body instanceof VersionedFilter) {
            VersionedFilter filter = (VersionedFilter) httpTask.body;
            fragment.showFilterViews(filter.filters);
        }
    }
}
