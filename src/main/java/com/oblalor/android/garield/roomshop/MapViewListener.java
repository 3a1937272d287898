/*
 * Listens to the Baidu map view. After a map move or animation ends, it turns the map centre into
 * a coordinate string for ShowLocationRunnable and posts a SearchCityByLocation request, whose
 * reply LocatingCallback handles. onMapAnimationFinish and onMapMoveFinish run the same steps, and
 * the other callbacks do nothing.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.Bitmap;
import java.nio.charset.UnsupportedCharsetException;
import android.location.Location;
import android.text.TextUtils;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.ApiRequests;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class MapViewListener implements MKMapViewListener {
	final MapActivity activity;

	MapViewListener(MapActivity mapActivity) {
		activity = mapActivity;
	}

	@Override
	public final void onClickMapPoi(MapPoi arg0) {
	}

	@Override
	public final void onGetCurrentMap(Bitmap arg0) {
	}

	/**
	 * Runs when a map animation ends, such as the animateTo issued by MoveToLocationRunnable.
	 */
	@Override
	public final void onMapAnimationFinish() {
		// Nothing happens until currentPoint has been set.
		if (activity.currentPoint != null) {
			// E6 integers are divided by one million, so 39904200 becomes 39.9042. The string puts
			// latitude first.
			String string = activity.currentPoint.getLatitudeE6() / 1000000d
					+ "," + activity.currentPoint.getLongitudeE6() / 1000000d;
			if ((!TextUtils.isEmpty(string) || !string
					.equals(activity.lastLatLng))
					&& (activity == null || !activity.isFinishing())) {
				// Because the built string always contains a comma, the pin is redrawn unless the
				// activity is finishing.
				activity.runOnUiThread(new ShowLocationRunnable(activity,
						string));
			}
			// The provider name baidu travels with the coordinates, and LocatingCallback logs it
			// and copies it into locationInfo.
			Location location = new Location("baidu");
			location.setLatitude(activity.currentPoint.getLatitudeE6()
					/ 1000000d);
			location.setLongitude(activity.currentPoint.getLongitudeE6()
					/ 1000000d);
			HttpPost request = (HttpPost) ApiRequests
					.createMapRequest(GJApplication.getInstance(),
							ApiRequests.datashareUrl, new HashMap(), "json",
							"SearchCityByLocation", true);
			request.addHeader("GjData-Version", "1.0");
			StringBuilder entity = new StringBuilder();
			// The coordinate is added only when both values exceed Double.MIN_VALUE, the smallest
			// positive double, so a zero or negative latitude or longitude leaves the body empty.
			if (location.getLatitude() > Double.MIN_VALUE
					&& location.getLongitude() > Double.MIN_VALUE) {
				entity.append("&coordinate=").append(location.getLatitude())
						.append(",").append(location.getLongitude());
			}
			try {
				StringEntity stringEntity;
				// Dropping the leading & gives a body such as coordinate=39.9042,116.4074.
				if (entity.length() > 0 && entity.charAt(0) == '&') {
					entity.deleteCharAt(0);
				}
				String requestBody = entity.toString();
				stringEntity = new StringEntity(requestBody, "UTF-8");
				stringEntity
						.setContentType("application/x-www-form-urlencoded");
				request.setEntity(stringEntity);
			} catch (UnsupportedCharsetException e) {
			}
			HttpTask task = new HttpTask(0, request);
			// The callback gets this Location so the reply can be tied to its provider.
			task.setListener(new LocatingCallback(activity, location));
			RequestQueue.getInstance().enqueue(task);
		}
	}

	@Override
	public final void onMapLoadFinish() {
	}

	/**
	 * Same steps as onMapAnimationFinish, run when a map move ends.
	 */
	@Override
	public final void onMapMoveFinish() {
		if (activity.currentPoint != null) {
			String string = activity.currentPoint.getLatitudeE6() / 1000000d
					+ "," + activity.currentPoint.getLongitudeE6() / 1000000d;
			if ((!TextUtils.isEmpty(string) || !string
					.equals(activity.lastLatLng))
					&& (activity == null || !activity.isFinishing())) {
				activity.runOnUiThread(new ShowLocationRunnable(activity,
						string));
			}
			Location location = new Location("baidu");
			location.setLatitude(activity.currentPoint.getLatitudeE6()
					/ 1000000d);
			location.setLongitude(activity.currentPoint.getLongitudeE6()
					/ 1000000d);
			HttpPost request = (HttpPost) ApiRequests
					.createMapRequest(GJApplication.getInstance(),
							ApiRequests.datashareUrl, new HashMap(), "json",
							"SearchCityByLocation", true);
			request.addHeader("GjData-Version", "1.0");
			StringBuilder entity = new StringBuilder();
			if (location.getLatitude() > Double.MIN_VALUE
					&& location.getLongitude() > Double.MIN_VALUE) {
				entity.append("&coordinate=").append(location.getLatitude())
						.append(",").append(location.getLongitude());
			}
			try {
				StringEntity stringEntity;
				if (entity.length() > 0 && entity.charAt(0) == '&') {
					entity.deleteCharAt(0);
				}
				String requestBody = entity.toString();
				stringEntity = new StringEntity(requestBody, "UTF-8");
				stringEntity
						.setContentType("application/x-www-form-urlencoded");
				request.setEntity(stringEntity);
			} catch (UnsupportedCharsetException e) {
			}
			HttpTask task = new HttpTask(0, request);
			task.setListener(new LocatingCallback(activity, location));
			RequestQueue.getInstance().enqueue(task);
		}
	}
}
