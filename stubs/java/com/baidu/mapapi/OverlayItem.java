package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK 1.x overlay item: a point with a title and a snippet. */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    public final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public final GeoPoint getPoint() {
        return point;
    }

    public final String getTitle() {
        return title;
    }
}
