package com.oblalor.android.camera;

import android.widget.SlidingDrawer;

/**
 * Shows the large photo preview again once the thumbnail drawer is closed.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final CameraPicker activity;

    DrawerCloseListener(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        activity.photoPreview.setVisibility(android.view.View.VISIBLE);
    }
}
