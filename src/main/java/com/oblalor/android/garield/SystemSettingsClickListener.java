/*
 * Positive-button listener for the network dialog: it opens the main system settings screen and
 * then sets the CityActivity's needRefresh flag.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;
import android.content.Intent;

final class SystemSettingsClickListener implements DialogInterface.OnClickListener {
	final CityLocationListener owner;

	SystemSettingsClickListener(
			final CityLocationListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.startActivity(new Intent(
				"android.settings.SETTINGS"));
		this.owner.activity.needRefresh = true;
	}
}
