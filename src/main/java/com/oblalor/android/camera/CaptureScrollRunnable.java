package com.oblalor.android.camera;

import android.view.View;

/**
 * Scrolls the thumbnail strip to the newest photo after a capture.
 */
final class CaptureScrollRunnable implements Runnable {
    final CameraPicker activity;

    CaptureScrollRunnable(CameraPicker activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
