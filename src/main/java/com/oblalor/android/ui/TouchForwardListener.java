/*
 * Touch listener that feeds every event to the view's gesture detector and always returns true, so
 * the event counts as consumed.
 */
package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
    final PostContentScrollView view;

    TouchForwardListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        this.view.gestureDetector.onTouchEvent(event);
        return true;
    }
}
