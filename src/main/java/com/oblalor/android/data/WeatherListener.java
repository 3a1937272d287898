/*
 * Receives the parsed weather list, which is null when the weather part fails to parse.
 */
package com.oblalor.android.data;

import java.util.ArrayList;

public interface WeatherListener {
    abstract public void onWeatherLoaded(ArrayList list);
}
