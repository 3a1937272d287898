// Stand-in for the Baidu map SDK 1.x overlay.
package com.baidu.mapapi;

import android.graphics.Canvas;

/** Stand-in for the Baidu map SDK 1.x overlay: drawn by the map view, told of taps. */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
