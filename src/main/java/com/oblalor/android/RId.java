package com.oblalor.android;

/**
 * Gives other code the view ids from R through this class.
 */
public final class RId {
    public static final int voice_down_failed = R.id.voice_down_failed;

    public static final int voice_duration = R.id.voice_duration;

    public static final int voice_msg_iv = R.id.voice_msg_iv;

    public static final int voice_no_read = R.id.voice_no_read;

    public static final int voice_play_layout = R.id.voice_play_layout;

    public static final int voice_progress = R.id.voice_progress;
}
