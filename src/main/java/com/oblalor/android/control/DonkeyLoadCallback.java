package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

/**
 * Routes location outcomes back to the activity with the type of the DonkeyLocateRunnable that
 * created it. No provider, stopped and GPS disabled all count as failure.
 */
final class DonkeyLoadCallback extends LocationHandler {
    DonkeyLoadCallback(DonkeyLocateRunnable donkeydelayedload) {
        parent = donkeydelayedload;
    }

    @Override
    public final void handleNoProvider() {
        parent.activity.openTool(parent.type);
    }

    @Override
    public final void handleStopped() {
        parent.activity.openTool(parent.type);
    }

    @Override
    public final void handleSuccess(LocationInfo locationinfo) {
        parent.activity.openToolWithLocation(parent.type, locationinfo);
    }

    /**
     * The flag is ignored, so either value is reported as a failure.
     */
    @Override
    public final void handleGpsDisabled(boolean flag) {
        parent.activity.openTool(parent.type);
    }

    final DonkeyLocateRunnable parent;
}
