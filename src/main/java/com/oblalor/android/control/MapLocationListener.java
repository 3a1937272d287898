/*
 * Receives location results for the map screen. Each failure callback shows an error toast, hides
 * the progress panel and shows the info panel. Success makes the same panel switch, stores the fix
 * in the activity's shared location data, passes it to the location overlay and moves the map to
 * it.
 */
package com.oblalor.android.control;

import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class MapLocationListener extends LocationHandler {

    final GJBDMapActivity activity;

    MapLocationListener(GJBDMapActivity gjbdmapactivity) {
        activity = gjbdmapactivity;
    }

    @Override
    public final void handleGpsDisabled(boolean flag) {
        activity.toast("\u65E0\u6CD5\u5B9A\u4F4D\u5F53\u524D\u4F4D\u7F6E\uFF0C\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC\u662F\u5426\u5173\u95ED\uFF01");
        activity.progressPanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleNoProvider() {
        activity.toast("\u65E0\u6CD5\u5B9A\u4F4D\u5F53\u524D\u4F4D\u7F6E\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01");
        activity.progressPanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleStopped() {
        activity.toast("\u65E0\u6CD5\u5B9A\u4F4D\u5F53\u524D\u4F4D\u7F6E\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01");
        activity.progressPanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleSuccess(LocationInfo locationinfo) {
        // A null result or a closing activity leaves the panels unchanged.
        if (locationinfo == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.progressPanel.setVisibility(View.GONE);
        activity.infoPanel.setVisibility(View.VISIBLE);
        // The location data is created once and reused by later fixes.
        if (activity.locationData == null) {
            activity.locationData = new LocationData();
        }
        activity.locationData.latitude = locationinfo.getLatitude();
        activity.locationData.longitude = locationinfo.getLongitude();
        // Without an overlay the coordinates are only stored; the map neither redraws nor moves.
        if (activity.locationOverlay != null) {
            activity.locationOverlay.setData(activity.locationData);
            activity.mapView.refresh();
            // GeoPoint takes integer microdegrees, so degrees are multiplied by one million and
            // truncated; latitude 30.5 becomes 30500000.
            activity.mapController.animateTo(new GeoPoint((int) (activity.locationData.latitude * 1E+006D), (int) (activity.locationData.longitude * 1E+006D)));
            return;
        } else {
            return;
        }
    }
}
