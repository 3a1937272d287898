/*
 * Handles the reply to the city lookup that MapViewListener sends for the map centre. The body is
 * read as text. A reply without cityId posts NoAddressUpdater to the UI thread, while a parsed
 * reply replaces activity.locationInfo and posts AddressUpdater with the currentLocation string. A
 * parse failure clears locationInfo and changes nothing on screen.
 */
package com.oblalor.android.garield.roomshop;

import android.location.Location;
import android.text.TextUtils;

import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class LocatingCallback implements HttpCompleteListener {
	final MapActivity activity;
	final Location location;

	LocatingCallback(MapActivity mapActivity, Location location2) {
		activity = mapActivity;
		location = location2;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		// A body that is not an InputStream is ignored, and the screen stays as it was.
		if (task.body instanceof InputStream) {
			InputStream inputStream = (InputStream) task.body;
			String result = StreamUtils.readString(inputStream);
			Logger.debug("LocManager", "provider " + location.getProvider()
					+ " received: " + result);
			if (TextUtils.isEmpty(result) || result.length() <= 0
					|| !result.contains("cityId")) {
				activity.runOnUiThread(new NoAddressUpdater(LocatingCallback.this));
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				// Missing numeric keys default to 0 and missing strings to null.
				int cityIndex = object.optInt("cityScriptIndex", 0);
				int cityCode = object.optInt("cityCode", 0);
				String cityName = object.optString("cityName", null);
				String currentLocation = object.optString("currentLocation",
						null);
				activity.locationInfo = new LocationInfo(cityIndex, cityName,
						currentLocation);
				activity.locationInfo.cityCode = cityCode;
				activity.locationInfo.provider = location.getProvider();
				// latlng is read longitude first: "116.40,39.90" gives longitude 116.40 and
				// latitude 39.90. A missing key or fewer than two parts throws and lands in a
				// catch block.
				String latLng = object.getString("latlng");
				String splits[] = latLng.split(",");
				activity.locationInfo.setLongitude(Double
						.parseDouble(splits[0]));
				activity.locationInfo.setLatitude(Double.parseDouble(splits[1]));
				activity.runOnUiThread(new AddressUpdater(LocatingCallback.this,
						currentLocation));
			} catch (JSONException e) {
				Logger.error("LocatingTask", e.getMessage(), e);
				activity.locationInfo = null;
			} catch (Exception e) {
				Logger.error("LocatingTask", e.getMessage(), e);
				activity.locationInfo = null;
			}
		}
	}
}
