package com.oblalor.android.lib.ui.photoview;

import android.view.ScaleGestureDetector;

/** Zooms a PhotoView as two fingers spread or pinch. */
final class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final PhotoView view;

    PhotoScaleListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.zoomBy(detector.getScaleFactor());
        return true;
    }
}
