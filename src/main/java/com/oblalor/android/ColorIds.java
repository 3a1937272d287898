package com.oblalor.android;

/**
 * Gives other code two color ids from R through this class.
 */
public final class ColorIds {
    public static final int firstColor = R.color.firstColor;

    public static final int secondColor = R.color.secondColor;

}
