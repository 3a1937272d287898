/*
 * Shows an image fitted to the view that two fingers can zoom and a tap can report. Every touch
 * event goes to a ScaleGestureDetector and a GestureDetector; their listeners call back zoomBy and
 * onSingleTap.
 */
package com.oblalor.android.lib.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Image view that zooms with two fingers (1x to 3x) and reports single taps to its OnViewTapListener. */
public class PhotoView extends ImageView {
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener tapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        tapDetector = new GestureDetector(context, new PhotoGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new PhotoScaleListener(this));
    }

    public final void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /**
     * Sets the same single tap listener as setOnViewTapListener.
     */
    public final void setPhotoViewHelper(OnViewTapListener listener) {
        setOnViewTapListener(listener);
    }

    final void onSingleTap() {
        if (tapListener != null) {
            tapListener.onViewTap();
        }
    }

    final void zoomBy(float factor) {
        // The view's own scale is changed, around its pivot, and clamped: at 2.5 a factor of 1.5
        // gives 3.75, which becomes 3. scaleY always matches scaleX, so reading getScaleX alone is
        // enough.
        float scale = Math.max(1f, Math.min(3f, getScaleX() * factor));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the whole gesture.
        return true;
    }
}
