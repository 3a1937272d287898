// Stand-in for the Baidu map SDK 2.x overlay item.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x overlay item: a point with a title, a snippet and its own marker. */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    public final String snippet;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public final void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public final GeoPoint getPoint() {
        return point;
    }

    public final String getTitle() {
        return title;
    }
}
