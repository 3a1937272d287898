package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK 1.x point, in microdegrees. */
public class GeoPoint {
    final int lat;
    final int lng;

    public GeoPoint(int latE6, int lngE6) {
        lat = latE6;
        lng = lngE6;
    }
}
