/*
 * Baidu map item overlay tied to MapActivity, which builds it with the location icon; it only
 * keeps the activity reference.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

final class CurrentLocationOverlay extends ItemizedOverlay {

	final MapActivity activity;
	public CurrentLocationOverlay(MapActivity activity, Drawable drawable,
			MapView mapView) {
		super(drawable, mapView);
		this.activity = activity;
	}
}
