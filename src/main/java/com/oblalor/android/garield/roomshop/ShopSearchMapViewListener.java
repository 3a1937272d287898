/*
 * Starts a new shop query each time the map finishes moving or animating. Both callbacks close the
 * info drawer and pass mapCenter to postQueryUpdate as "latitude,longitude" in degrees. They do
 * nothing until MapStatusListener has set mapCenter. The other callbacks are empty.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class ShopSearchMapViewListener implements MKMapViewListener {
    final HouseShopMapActivity activity;

    ShopSearchMapViewListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClickMapPoi(final MapPoi location) {
    }

    @Override
    public final void onGetCurrentMap(final Bitmap b) {
    }

    @Override
    public final void onMapAnimationFinish() {
        if (activity.mapCenter != null) {
            HouseShopMapActivity.closeInfoDrawer(activity);
            // The E6 values are divided by 1e6 as doubles; for example, 39915000 and 116404000
            // give "39.915,116.404".
            String mapLoc = activity.mapCenter.getLatitudeE6() / 1e6 + ","
                    + activity.mapCenter.getLongitudeE6() / 1e6;
            HouseShopMapActivity.postQueryUpdate(activity, mapLoc);
        }
    }

    @Override
    public final void onMapLoadFinish() {
    }

    @Override
    public final void onMapMoveFinish() {
        if (activity.mapCenter != null) {
            HouseShopMapActivity.closeInfoDrawer(activity);
            String mapLoc = activity.mapCenter.getLatitudeE6() / 1e6 + ","
                    + activity.mapCenter.getLongitudeE6() / 1e6;
            HouseShopMapActivity.postQueryUpdate(activity, mapLoc);
        }

    }
}
