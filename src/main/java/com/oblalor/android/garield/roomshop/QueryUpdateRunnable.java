/*
 * Applies a new location given as "lat,lng". It stores the location as the activity's last query
 * and starts a nearby agent search for it. While a location request is active, it also places a
 * single highlight marker there and refreshes the map, and it always ends the location request.
 */
package com.oblalor.android.garield.roomshop;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class QueryUpdateRunnable implements Runnable {
    final String location;
    final HouseShopMapActivity activity;

    QueryUpdateRunnable(final HouseShopMapActivity activityRef,
                         final String loc) {
        activity = activityRef;
        location = loc;
    }

    public final void run() {
        activity.lastQuery = location;
        // location must contain a comma; the text before the first one is the latitude and the
        // rest the longitude.
        int pos = location.indexOf(",");
        double lat = Double.parseDouble(location.substring(0, pos));
        double lon = Double.parseDouble(location.substring(pos + 1));

        activity.searchNearbyAgents(location);

        // GeoPoint takes microdegrees, e.g. 31.5 becomes 31500000.
        GeoPoint p = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
        if (activity.requestingLocation) {
            activity.highlightOverlay.removeAll();
            OverlayItem item = new OverlayItem(p, "", "");
            activity.highlightOverlay.addItem(item);
            // Removing and then adding the overlay puts it last in the list, so it is drawn on top
            // and held only once.
            activity.mapView.getOverlays().remove(
                    activity.highlightOverlay);
            activity.mapView.getOverlays().add(
                    activity.highlightOverlay);
            activity.mapView.refresh();
            activity.dismissProgressDialog();
        }
        HouseShopMapActivity.stopRequestingLocation(activity, false);
    }
}
