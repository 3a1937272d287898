/*
 * Records the y position of each touch-down on the map in touchY and returns false, so the touch
 * is not consumed here.
 */
package com.oblalor.android.garield.roomshop;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {
    int touchY;
    final HouseShopMapActivity activity;

    MapTouchListener(final HouseShopMapActivity activity1) {
        activity = activity1;
        touchY = 0;
    }

    @Override
    public final boolean onTouch(final View v,
                                 final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = (int) (event.getY());
            // ACTION_DOWN falls through to default, which only breaks.
            default:
                break;
        }
        return false;
    }
}
