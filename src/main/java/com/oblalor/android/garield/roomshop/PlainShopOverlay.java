/*
 * A marker overlay for the shop map that stores the activity reference and otherwise keeps the
 * base ItemizedOverlay behaviour unchanged.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

final class PlainShopOverlay extends ItemizedOverlay {
    final HouseShopMapActivity activity;

    public PlainShopOverlay(final HouseShopMapActivity activity1,
                            final Drawable defaultMarker, final MapView mapView) {
        super(defaultMarker, mapView);
        activity = activity1;
    }
}
