// Stand-in for the Baidu map SDK 2.x map controller.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x map controller: sets the view's zoom, center and tap handling. */
public class MapController {
    private final MapView map;

    MapController(MapView map) {
        this.map = map;
    }

    public void enableClick(boolean enable) {
        map.clickEnabled = enable;
    }

    public void setZoom(float zoom) {
        map.zoom = zoom;
        map.refresh();
    }

    public void setCenter(GeoPoint point) {
        map.moveTo(point, false);
    }

    public void animateTo(GeoPoint point) {
        map.moveTo(point, true);
    }

    public void setCenterToPixel(int x, int y) {
        map.centerX = x;
        map.centerY = y;
        map.refresh();
    }
}
