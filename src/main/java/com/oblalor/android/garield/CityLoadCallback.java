/*
 * Reports a city-info download to the activity's handler as what 7. It sends arg1 8 with
 * currentCity in obj when the request succeeded and loadCityInfo returned true, otherwise arg1 9.
 */
package com.oblalor.android.garield;

import android.os.Message;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.ResultCallback;

final class CityLoadCallback implements ResultCallback {
	final CityActivity activity;

	CityLoadCallback(CityActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean success, HttpTask task) {
		if(success){
			// A successful request still counts as a failure here if the city data cannot be
			// loaded.
			if (AppDataCache.loadCityInfo(activity.getApplicationContext(), activity.currentCity)) {
				Message m = activity.handler.obtainMessage(7, 8, 0);
				m.obj = activity.currentCity;
				activity.handler.sendMessage(m);
			} else {
				Message m = activity.handler.obtainMessage(7, 9, 0);
				activity.handler.sendMessage(m);
			}
		} else {
			Message m = activity.handler.obtainMessage(7, 9, 0);
			activity.handler.sendMessage(m);
		}
	}

}
