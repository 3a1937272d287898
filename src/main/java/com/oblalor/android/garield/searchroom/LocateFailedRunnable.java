/*
 * When run, shows the locate-failed string in the given view through the activity's
 * updateLocationView; it does not switch threads, so the caller chooses the thread.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.garield.R;

final class LocateFailedRunnable implements Runnable {
    final PublicRequestActivity activity;
    final View view;

    LocateFailedRunnable(PublicRequestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.updateLocationView(view, activity.getString(R.string.locat_failed));
    }
}
