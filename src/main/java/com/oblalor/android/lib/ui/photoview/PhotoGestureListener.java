/*
 * Hands the confirmed single taps found by the PhotoView's GestureDetector back to the view.
 */
package com.oblalor.android.lib.ui.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Passes confirmed single taps on a PhotoView to the view. */
final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final PhotoView view;

    PhotoGestureListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed tap is reported only once the detector has ruled out a double tap, so it
        // arrives a little later than the finger lifts.
        view.onSingleTap();
        return true;
    }
}
