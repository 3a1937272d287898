package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * Routes location outcomes back to the activity with the type of the DonkeyDelayedLoad that
 * created it. No provider, stopped and GPS disabled all count as failure.
 */
final class DonkeyLoadCallback extends LocationHandler {
    DonkeyLoadCallback(DonkeyDelayedLoad donkeydelayedload) {
        parent = donkeydelayedload;
    }

    @Override
    public final void handleNoProvider() {
        DonkeyGalleryActivity.onLocationFailed(parent.activity, parent.type);
    }

    @Override
    public final void handleStopped() {
        DonkeyGalleryActivity.onLocationFailed(parent.activity, parent.type);
    }

    @Override
    public final void handleSuccess(LocationInfo locationinfo) {
        DonkeyGalleryActivity.onLocationReceived(parent.activity, parent.type, locationinfo);
    }

    /**
     * The flag is ignored, so either value is reported as a failure.
     */
    @Override
    public final void handleGpsDisabled(boolean flag) {
        DonkeyGalleryActivity.onLocationFailed(parent.activity, parent.type);
    }

    final DonkeyDelayedLoad parent;
}
