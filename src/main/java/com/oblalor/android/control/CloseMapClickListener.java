/*
 * Click listener that closes the map screen by finishing its activity, with no result or
 * confirmation.
 */
package com.oblalor.android.control;

import android.view.View;

final class CloseMapClickListener implements android.view.View.OnClickListener {

    final com.oblalor.android.control.GJBDMapActivity activity;

    CloseMapClickListener(GJBDMapActivity gjbdmapactivity) {
        activity = gjbdmapactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
