/*
 * Starts a location request through the shared LocationHelper, with a LocateCallback that routes
 * the outcome back to this runnable's activity.
 */
package com.oblalor.android.garield.roomshop;

import com.oblalor.android.lib.location.LocationHelper;

final class LocateRunnable implements Runnable {
    final HouseShopMapActivity activity;

    LocateRunnable(final HouseShopMapActivity activityRef) {
        activity = activityRef;
    }

    public final void run() {
        LocationHelper.getInstance().requestLocation(
                new LocateCallback(this));
    }
}
