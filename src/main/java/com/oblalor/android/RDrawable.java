package com.oblalor.android;

/**
 * Gives other code the drawable ids from R through this class.
 */
public final class RDrawable {
    public static final int voice_bubble_mine = R.drawable.voice_bubble_mine;

    public static final int voice_bubble_other = R.drawable.voice_bubble_other;

    public static final int voice_icon_mine = R.drawable.voice_icon_mine;

    public static final int voice_icon_other = R.drawable.voice_icon_other;
}
