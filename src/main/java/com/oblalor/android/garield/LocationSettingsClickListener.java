/*
 * Positive-button listener for the no-provider dialog: it opens the system location-source
 * settings and flags the activity to refresh.
 */
package com.oblalor.android.garield;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	final CityLocationListener owner;

	LocationSettingsClickListener(final CityLocationListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			this.owner.activity
					.startActivity(new Intent(
							"android.settings.LOCATION_SOURCE_SETTINGS"));
			// needRefresh is set only after startActivity succeeds, so a device without that
			// settings screen gets the toast and no refresh flag.
			this.owner.activity.needRefresh = true;
		} catch (ActivityNotFoundException e) {
			this.owner.activity.toast("抱歉，您的设备不支持定位");
		}
	}
}
