/*
 * Reacts to location lookups for the category post list. A found location is cached and turned
 * into a lat/lng filter. The filters are then either refreshed or loaded, and the list reloads
 * from the start. All three failure callbacks share one path: they set view state 23, drop the
 * cached location and show a toast.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.AppCache;

final class PostListLocationListener extends LocationHandler {

    final CategoryPostListActivity activity;

    PostListLocationListener(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleSuccess(LocationInfo location) {
        if (activity.isFinishing()) {
            return;
        }
        // The location is cached with a lifetime argument of 3L * 60 * 1000 = 180000. Every
        // failure callback removes this same key.
        AppCache.getInstance().put("KEY_POST_LIST_LOCATION", location, 3L * 60 * 1000);
        activity.updateLatLngFilter(location);

        // If filter data already exists or a load is in flight, the filters are only adjusted and
        // redrawn. Only when neither holds does this call loadFilters.
        if ((activity.filterData != null) ||
                activity.isLoadingFilter) {
            activity.adjustFiltersForMode();
            activity.refreshFilterViews();
        } else {
            activity.loadFilters();
        }

        // This runs on both branches, after the filters have been updated.
        activity.reloadData(true);
    }

    @Override
    public final void handleGpsDisabled(boolean needGPS) {
        if (activity.isFinishing()) {
            return;
        }

        activity.setViewState(23);
        AppCache.getInstance().remove("KEY_POST_LIST_LOCATION");

        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

    @Override
    public final void handleStopped() {
        if (activity.isFinishing()) {
            return;
        }

        activity.setViewState(23);
        AppCache.getInstance().remove("KEY_POST_LIST_LOCATION");

        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

    @Override
    public final void handleNoProvider() {
        if (activity.isFinishing()) {
            return;
        }

        activity.setViewState(23);
        AppCache.getInstance().remove("KEY_POST_LIST_LOCATION");

        GJApplication.showToast(GJApplication.getInstance(), "无法定位当前位置", 0);
    }

}
