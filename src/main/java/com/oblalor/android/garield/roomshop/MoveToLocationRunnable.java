/*
 * Runs on the UI thread after a successful fix. It closes the progress dialog, records the fix's
 * city id from the local city table, and animates the map to the fix at zoom 14. When the
 * animation ends, MapViewListener starts the city lookup.
 */
package com.oblalor.android.garield.roomshop;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.garield.searchroom.PublicRequestActivity;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * 定位并移动到具体的位置。
 */
final class MoveToLocationRunnable implements Runnable {
	final LocatingListener parent;
	final LocationInfo location;

	MoveToLocationRunnable(LocatingListener locatingListener,
			LocationInfo locationInfo) {
		parent = locatingListener;
		location = locationInfo;
	}

	@Override
	public final void run() {
		if (!parent.task.activity.isFinishing()) {
			if (parent.task.activity.progressDialog != null) {
				parent.task.activity.progressDialog.dismiss();
				parent.task.activity.progressDialog = null;
			}
			// 存储定位城市
			String scriptIndex = PublicRequestActivity
					.formatRange(location == null ? -1
							: location.cityScriptIndex);
			parent.task.activity.getContentResolver();
			City city = CityDao
					.loadCityById(scriptIndex);
			if (city != null) {
				parent.task.activity.currentCity = city.cityId;
			}
			// 移动地图中心
			parent.task.activity.mapController.setZoom(14);
			// Degrees are scaled to E6 integers, so 39.9042 becomes 39904200; the cast truncates
			// toward zero.
			GeoPoint geoPoint = new GeoPoint(
					(int) (location.getLatitude() * 1000000),
					(int) (location.getLongitude() * 1000000));
			parent.task.activity.mapView.getController().animateTo(
					geoPoint);
		}
	}
}
