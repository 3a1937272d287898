/*
 * Receives the device location and compares its city with the app's current city. onSuccess
 * formats cityScriptIndex through PublicRequestActivity.formatRange and loads the matching City
 * with CityDao. It reads the current city from DataUtils and posts a CitySwitchPromptTask to the
 * UI thread, which decides whether to prompt. The stop, GPS-disabled and no-provider callbacks do
 * nothing.
 */
package com.oblalor.android.garield;

import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.garield.searchroom.PublicRequestActivity;
import com.oblalor.android.lib.location.LocationCallback;
import com.oblalor.android.lib.location.LocationInfo;

final class CityLocationCallback implements LocationCallback {
    final CityLocationCheckTask parentTask;

    CityLocationCallback(CityLocationCheckTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public final void onSuccess(LocationInfo locationInfo) {
        String localCityScriptIndex = PublicRequestActivity.formatRange(locationInfo.cityScriptIndex);
        this.parentTask.mainActivity.getContentResolver();
        City locatedCity = CityDao.loadCityById(localCityScriptIndex);
        City currentCity = DataUtils.getCurrentCity(this.parentTask.mainActivity);
        this.parentTask.mainActivity.runOnUiThread(new CitySwitchPromptTask(this, locatedCity, currentCity));
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onGpsDisabled(boolean gpsEnabled) {
    }

    @Override
    public final void onNoProvider() {
    }
}
