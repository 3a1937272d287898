// Stand-in for the Baidu map SDK 2.x popup layer.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK 2.x popup layer: shows one view above a map point, or hides it. */
public class PopupOverlay {
    private final MapView mapView;

    /** The click listener is not used: callers pass none. */
    public PopupOverlay(MapView mapView, Object clickListener) {
        this.mapView = mapView;
    }

    public void showPopup(View view, GeoPoint point, int offsetY) {
        mapView.showPopup(view, point, offsetY);
    }

    public void hidePop() {
        mapView.showPopup(null, null, 0);
    }
}
