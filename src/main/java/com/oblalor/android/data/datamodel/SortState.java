package com.oblalor.android.data.datamodel;

/**
 * The Class SortState.
 */
public final class SortState {
    /** The selected index. */
    public static int selectedIndex = 0;

    /** The last index. */
    public static int lastIndex = 0;

    /** The last position. */
    public static int selectedPosition = -1, lastPosition = -1;
}
