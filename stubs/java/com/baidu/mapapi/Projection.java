// Stand-in for the Baidu map SDK 1.x projection.
package com.baidu.mapapi;

import android.graphics.Point;

/** Stand-in for the Baidu map SDK 1.x projection: a flat projection around the view's center, 256 * 2^zoom pixels per 360 degrees. */
public class Projection {
    private final MapView map;

    Projection(MapView map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.zoom) / 360e6;
    }

    public Point toPixels(GeoPoint p, Point out) {
        Point r = out != null ? out : new Point();
        r.x = (int) Math.round(map.getWidth() / 2 + (p.lng - map.center.lng) * scale());
        r.y = (int) Math.round(map.getHeight() / 2 - (p.lat - map.center.lat) * scale());
        return r;
    }

    GeoPoint fromPixels(float x, float y) {
        return new GeoPoint((int) Math.round(map.center.lat - (y - map.getHeight() / 2) / scale()),
                (int) Math.round(map.center.lng + (x - map.getWidth() / 2) / scale()));
    }
}
