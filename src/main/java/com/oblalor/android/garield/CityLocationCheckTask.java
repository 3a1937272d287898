/*
 * Runnable that starts one location request through the LocationHelper singleton, passing a
 * CityLocationCallback that is bound back to this task and its activity.
 */
package com.oblalor.android.garield;

import com.oblalor.android.lib.location.LocationHelper;

final class CityLocationCheckTask implements Runnable {
    final MainActivity mainActivity;

    CityLocationCheckTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        LocationHelper.getInstance().requestLocation(new CityLocationCallback(this));
    }
}
