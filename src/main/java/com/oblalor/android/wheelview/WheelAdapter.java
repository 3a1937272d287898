package com.oblalor.android.wheelview;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** Length in characters of the longest item, used to size the wheel. */
    int getMaximumLength();
}
