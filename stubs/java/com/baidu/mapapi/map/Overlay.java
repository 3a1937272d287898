// Stand-in for the Baidu map SDK 2.x overlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

/** Stand-in for the Baidu map SDK 2.x overlay: a layer the map view draws. */
public abstract class Overlay {
    void draw(Canvas canvas, MapView mapView) {
    }
}
