/*
 * Parses a weather HTTP response with WeatherMgr.parseWeather. It delivers the list to the
 * listener it was built with, or broadcasts it through WeatherMgr.notifyListeners when that
 * listener is null.
 */
package com.oblalor.android.data;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

final class WeatherHttpListener implements HttpCompleteListener {
	final WeatherListener callback;

	WeatherHttpListener(WeatherListener weatherListener) {
		callback = weatherListener;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		// The body is read only when resultCode is 0 and the body is an InputStream. Otherwise
		// null is passed to parseWeather.
		final InputStream inputStream = task.resultCode == 0
				&& task.body instanceof InputStream ? (InputStream) task.body
				: null;

		ArrayList weatherList = WeatherMgr
				.parseWeather(inputStream != null ? StreamUtils.readString(inputStream) : null);
		if (callback != null) {
			callback.onWeatherLoaded(weatherList);
		} else {
			WeatherMgr.notifyListeners(weatherList);
		}
	}
}
