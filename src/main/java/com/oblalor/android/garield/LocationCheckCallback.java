/*
 * Turns an HTTP result into a message for SearchCityActivity's handler. A message with what 2 and
 * arg1 3 carries the selected city once its info loads, and arg1 4 reports a failure.
 */
package com.oblalor.android.garield;

import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;

final class LocationCheckCallback implements ResultCallback {
	final SearchCityActivity activity;

	LocationCheckCallback(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final boolean result,
			final HttpTask httpTask) {
		if (result) {
			// Even a successful request fails when loadCityInfo returns false for the selected
			// city.
			if (AppDataCache.loadCityInfo(
					this.activity.getApplicationContext(),
					this.activity.selectedCity)) {
				Message loadedMessage = this.activity.handler.obtainMessage(
						2, 3, 0);
				// The city travels in obj; the failure messages carry no object.
				loadedMessage.obj = this.activity.selectedCity;
				this.activity.handler.sendMessage(loadedMessage);
			} else {
				Message failedMessage = this.activity.handler.obtainMessage(
						2, 4, 0);
				this.activity.handler.sendMessage(failedMessage);
			}
		} else {
			Message message = this.activity.handler.obtainMessage(2,
					4, 0);
			this.activity.handler.sendMessage(message);
		}
	}
}
