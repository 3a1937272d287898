/*
 * Negative-button listener for the location dialogs from CityLocationListener; clicking it takes
 * no action, so the failure display already shown stays in place.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class LocationCancelClickListener implements DialogInterface.OnClickListener {
	final CityLocationListener owner;

	LocationCancelClickListener(
			final CityLocationListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
