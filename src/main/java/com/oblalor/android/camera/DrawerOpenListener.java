package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

/**
 * Hides the large photo preview while the thumbnail drawer is open.
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final CameraPicker activity;

    DrawerOpenListener(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.photoPreview.setVisibility(android.view.View.GONE);
    }
}
