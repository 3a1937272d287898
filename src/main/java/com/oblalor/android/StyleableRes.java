package com.oblalor.android;

/**
 * Gives other code the attribute sets of its custom views from R through this class.
 */
public final class StyleableRes {
    public static final int[] Publish = R.styleable.Publish;
}
