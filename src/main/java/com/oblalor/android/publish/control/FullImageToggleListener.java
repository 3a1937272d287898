/*
 * Toggles the full-image activity's overlay on each click: a visible overlay becomes GONE, and any
 * other state (INVISIBLE or GONE) becomes VISIBLE.
 */
package com.oblalor.android.publish.control;

import android.view.View;

final class FullImageToggleListener implements View.OnClickListener {
    final FullImageActivity activity;

    FullImageToggleListener(FullImageActivity ca) {
        super();
        activity = ca;
    }

    public final void onClick(final View view) {
        if (activity.overlayView.getVisibility() == View.VISIBLE) {
            activity.overlayView.setVisibility(View.GONE);
            return;
        }
        activity.overlayView.setVisibility(View.VISIBLE);
    }
}
