package com.oblalor.android.garield.searchroom;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.lib.location.LocationCallback;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * Every failure path (no provider, stopped, GPS disabled) goes to the same onLocateFailed handler
 * with the view.
 */
final class LocateResultCallback implements LocationCallback {
    /**
     * The runnable that started the request; its activity and view receive every result.
     */
    final LocateRunnable locateTask;

    LocateResultCallback(LocateRunnable locateTask) {
        this.locateTask = locateTask;
    }

    @Override
    public final void onNoProvider() {
        locateTask.activity.onLocateFailed(locateTask.view);
    }

    @Override
    public final void onStopped() {
        locateTask.activity.onLocateFailed(locateTask.view);
    }

    @Override
    public final void onSuccess(LocationInfo locationInfo) {
        // These fields are set before the UI update below is posted, because ShowLocationRunnable
        // reads locationInfo from the activity.
        locateTask.activity.locationInfo = locationInfo;
        locateTask.activity.locating = false;
        locateTask.activity.currentAddress = locationInfo.getAddress();
        locateTask.activity.latitude = locationInfo.getLatitude() + "";
        locateTask.activity.longitude = locationInfo.getLongitude() + "";
        if (locateTask.activity.locationInfo != null) {
            AppDataCache.setLocationInfo(locateTask.activity.locationInfo);
        }
        // A missing location passes index -1 to formatRange, and the returned string is the id
        // looked up in CityDao.
        String formatRange = PublicRequestActivity.formatRange(locateTask.activity.locationInfo == null ? -1 : locateTask.activity.locationInfo.cityScriptIndex);
        locateTask.activity.getContentResolver();
        City loadCityById = CityDao.loadCityById(formatRange);
        if (loadCityById != null) {
            // Encodes the city as groupId times 100 plus scriptIndex; for example, group 12 and
            // script 3 give 1203.
            locateTask.activity.areaIndex = (loadCityById.groupId * 100) + loadCityById.scriptIndex;
        }
        locateTask.activity.saveLocation();
        // The view update is posted with runOnUiThread rather than done here.
        locateTask.activity.runOnUiThread(new ShowLocationRunnable(this));
    }

    @Override
    public final void onGpsDisabled(boolean disabled) {
        locateTask.activity.onLocateFailed(locateTask.view);
    }
}
