package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK 1.x map controller: sets the view's zoom and center. */
public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void setZoom(int zoom) {
        map.zoom = zoom;
        map.requestLayout();
        map.invalidate();
    }

    public void animateTo(GeoPoint point) {
        map.center = point;
        map.requestLayout();
        map.invalidate();
    }
}
