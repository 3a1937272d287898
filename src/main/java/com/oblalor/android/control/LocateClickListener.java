/*
 * Click listener that asks the map activity to start locating again.
 */
package com.oblalor.android.control;

import android.view.View;

final class LocateClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.GJBDMapActivity activity;

    LocateClickListener(GJBDMapActivity gjbdmapactivity) {
        activity = gjbdmapactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startLocating();
    }
}
