/*
 * Receives the outcome of a location request started by LocateRunnable and hands it to the UI
 * thread. GPS disabled, no provider and stopped each post a LocateFailRunnable. A success posts a
 * LocateResultRunnable, unless the result is null or the activity is finishing.
 */
package com.oblalor.android.garield.roomshop;

import com.oblalor.android.lib.location.LocationCallback;
import com.oblalor.android.lib.location.LocationInfo;

final class LocateCallback implements LocationCallback {
    final LocateRunnable parent;

    LocateCallback(final LocateRunnable p) {
        parent = p;
    }

    @Override
    public final void onGpsDisabled(final boolean disable) {
        parent.activity.runOnUiThread(new LocateFailRunnable(parent.activity));
    }

    @Override
    public final void onNoProvider() {
        parent.activity.runOnUiThread(new LocateFailRunnable(parent.activity));
    }

    @Override
    public final void onStopped() {
        parent.activity.runOnUiThread(new LocateFailRunnable(parent.activity));
    }

    @Override
    public final void onSuccess(final LocationInfo result) {
        if ((result == null) || (result == null)
                || (parent.activity.isFinishing())) {
            return;
        }

        parent.activity.runOnUiThread(new LocateResultRunnable(this, result));
    }
}
