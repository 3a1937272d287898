/*
 * Baidu map item overlay that holds the single target pin placed by ShowLocationRunnable; it only
 * keeps the activity reference.
 */
package com.oblalor.android.garield.roomshop;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

final class TargetLocationOverlay extends ItemizedOverlay {
	final MapActivity activity;
	public TargetLocationOverlay(MapActivity activity, Drawable drawable,
			MapView mapView) {
		super(drawable, mapView);
		this.activity = activity;
	}
}
