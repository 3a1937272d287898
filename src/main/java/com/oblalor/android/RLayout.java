package com.oblalor.android;

/**
 * Gives other code the layout ids from R through this class.
 */
public final class RLayout {
    public static final int voice_msg_mine = R.layout.voice_msg_mine;

    public static final int voice_msg_other = R.layout.voice_msg_other;
}
