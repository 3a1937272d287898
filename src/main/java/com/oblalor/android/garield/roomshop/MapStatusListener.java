/*
 * Copies the map's target point into the activity's mapCenter on every status change;
 * ShopSearchMapViewListener reads it to build the next query.
 */
package com.oblalor.android.garield.roomshop;

import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;

final class MapStatusListener implements MKMapStatusChangeListener {
    final HouseShopMapActivity activity;

    MapStatusListener(final HouseShopMapActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onMapStatusChange(final MKMapStatus status) {
        activity.mapCenter = status.targetGeo;
    }
}
