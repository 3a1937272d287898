package com.oblalor.android;

/**
 * Gives other code the color ids from R through this class.
 */
public final class RColor {
    public static final int voice_list_item_text = R.color.voice_list_item_text;
}
