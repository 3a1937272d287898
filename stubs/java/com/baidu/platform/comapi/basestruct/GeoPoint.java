package com.baidu.platform.comapi.basestruct;

/** Stand-in for the Baidu map SDK 2.x point, in microdegrees. */
public class GeoPoint {
    private final int lat;
    private final int lng;

    public GeoPoint(int latE6, int lngE6) {
        lat = latE6;
        lng = lngE6;
    }

    public final int getLatitudeE6() {
        return lat;
    }

    public final int getLongitudeE6() {
        return lng;
    }
}
