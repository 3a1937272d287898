/*
 * Negative-button listener for the city-load retry dialog; its click does nothing beyond what the
 * dialog itself does.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final SearchCityHandler handler;

	CancelClickListener(final SearchCityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
