/*
 * Places the target pin for a "lat,lng" string from MapViewListener and records that string as
 * lastLatLng. The pin is redrawn only while a locating run is active, and the run always ends here
 * because the locating flag is cleared.
 */
package com.oblalor.android.garield.roomshop;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

final class ShowLocationRunnable implements Runnable {
	final String address;

	final MapActivity activity;

	ShowLocationRunnable(MapActivity mapActivity, String activity2) {
		activity = mapActivity;
		address = activity2;
	}

	@Override
	public final void run() {
		activity.lastLatLng = address;
		// Splits at the first comma, so "39.9,116.4" gives latitude 39.9 and longitude 116.4,
		// which are scaled by 1e6 for GeoPoint.
		int str = address.indexOf(",");
		double latitude = Double.parseDouble(address.substring(0,str));
		double longitude = Double.parseDouble(address.substring(str + 1));
		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1e6),
				(int) (longitude * 1e6));
		if (activity.locating) {
			activity.targetOverlay.removeAll();
			OverlayItem overlayitem = new OverlayItem(geoPoint, "", "");
			// 添加到覆盖物中
			activity.targetOverlay.addItem(overlayitem);
			// Removing before adding keeps a single copy of the overlay in the map's list.
			activity.mapView.getOverlays().remove(activity.targetOverlay);
			activity.mapView.getOverlays().add(activity.targetOverlay);
			activity.mapView.refresh();
			activity.dismissProgressDialog();
		}
		activity.locating = false;
	}
}
