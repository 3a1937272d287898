package com.oblalor.android.camera;

import android.view.View;

/**
 * Scrolls the thumbnail strip to the newest photo after album picks were added.
 */
final class AlbumScrollRunnable implements Runnable {
    final CameraPicker activity;

    AlbumScrollRunnable(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
