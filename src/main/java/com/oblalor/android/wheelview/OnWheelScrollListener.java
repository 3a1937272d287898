package com.oblalor.android.wheelview;

/**
 * Told when a WheelView starts scrolling, moves to another item, and stops.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

    void onScrolling(WheelView wheel);
}
