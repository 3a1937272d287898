/*
 * When run, asks the shared LocationHelper for a location and passes it a LocateResultCallback
 * that reports back to this runnable's activity and view.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.lib.location.LocationHelper;

final class LocateRunnable implements Runnable {
    final PublicRequestActivity activity;
    final View view;

    LocateRunnable(PublicRequestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        LocationHelper.getInstance().requestLocation(new LocateResultCallback(this));
    }
}
