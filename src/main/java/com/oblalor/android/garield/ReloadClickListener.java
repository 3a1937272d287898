/*
 * Retry-button listener for the city-load failure dialog. It saves the selected city under a new
 * AppDataCache key and restarts loadCityDetails with that key; nothing happens when no city is
 * selected.
 */
package com.oblalor.android.garield;

import android.content.DialogInterface;

import com.oblalor.android.AppDataCache;

final class ReloadClickListener implements DialogInterface.OnClickListener {
	final SearchCityHandler handler;

	ReloadClickListener(final SearchCityHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (this.handler.activity.selectedCity != null) {
			String str = AppDataCache.creatKey();
			AppDataCache.saveCity(str,
					this.handler.activity.selectedCity);
			this.handler.activity.loadCityDetails(str);
		}
	}
}
