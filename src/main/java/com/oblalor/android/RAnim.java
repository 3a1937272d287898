package com.oblalor.android;

/**
 * Gives other code the animation ids from R through this class.
 */
public final class RAnim {
    public static final int voice_play_mine = R.anim.voice_play_mine;

    public static final int voice_play_other = R.anim.voice_play_other;
}
