package com.oblalor.android;

/**
 * Gives other code the function_base_title_bar layout id from R.
 */
public final class LayoutIds2 {
    public static final int layout = R.layout.function_base_title_bar;
}
