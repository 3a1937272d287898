/*
 * Runnable that, when run, asks the shared LocationHelper instance for a location. It passes a new
 * DonkeyLoadCallback built around this runnable, which gives the callback access to activity and
 * type.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationHelper;

/**
 * Requests a location and hands type through unchanged to the activity's callbacks.
 */
final class DonkeyLocateRunnable implements Runnable {

    DonkeyLocateRunnable(DonkeyGalleryActivity donkeygalleryactivity, int i) {
        activity = donkeygalleryactivity;
        type = i;
    }

    @Override
    public final void run() {
        LocationHelper locationhelper = LocationHelper.getInstance();
        DonkeyLoadCallback donkeyloadcallback = new DonkeyLoadCallback(this);
        locationhelper.requestLocation(donkeyloadcallback);
    }

    final DonkeyGalleryActivity activity;
    final int type;
}
