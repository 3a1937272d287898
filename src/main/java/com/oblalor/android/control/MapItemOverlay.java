/*
 * Item overlay on the map, tied to the map activity. Taps on the map go to the default handling,
 * while taps on an item are consumed and do nothing.
 */
package com.oblalor.android.control;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class MapItemOverlay extends ItemizedOverlay {

    final GJBDMapActivity activity;

    public MapItemOverlay(GJBDMapActivity gjbdmapactivity, Drawable drawable, MapView mapview) {
        super(drawable, mapview);
        activity = gjbdmapactivity;
    }

    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        return super.onTap(geopoint, mapview);
    }

    @Override
    protected final boolean onTap(int i) {
        // Returning true marks the item tap as handled.
        return true;
    }
}
