package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
    final PostContentScrollView view;

    TouchForwardListener(PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        this.view.gestureDetector.onTouchEvent(paramMotionEvent);
        // Returning true consumes every touch, so the touched view's own touch handling never
        // runs.
        return true;
    }
}
