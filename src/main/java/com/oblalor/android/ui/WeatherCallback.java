package com.oblalor.android.ui;

import com.oblalor.android.data.WeatherListener;
import com.oblalor.android.data.WeatherMgr;

import java.util.ArrayList;

/**
 * Takes a weather result from the loading thread and shows it in the WeatherView on the UI thread.
 */
final class WeatherCallback implements WeatherListener, Runnable {
    final WeatherView view;
    private ArrayList list;

    WeatherCallback(WeatherView view) {
        this.view = view;
    }

    @Override
    public void onWeatherLoaded(ArrayList list) {
        WeatherMgr.removeListener(this);
        this.list = list;
        view.post(this);
    }

    @Override
    public void run() {
        view.updateWeather(list);
    }
}
