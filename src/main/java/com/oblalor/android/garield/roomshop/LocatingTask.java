/*
 * Posted one second late by MapActivity.startLocating; asks the shared LocationHelper for a fix,
 * answered through LocatingListener.
 */
package com.oblalor.android.garield.roomshop;

import com.oblalor.android.lib.location.LocationHelper;

final class LocatingTask implements Runnable {
	final MapActivity activity;

	LocatingTask(MapActivity mapActivity) {
		activity = mapActivity;
	}

	@Override
	public final void run() {
		LocationHelper.getInstance().requestLocation(new LocatingListener(LocatingTask.this));
	}
}
