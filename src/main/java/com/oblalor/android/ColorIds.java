package com.oblalor.android;

/**
 * Gives other code color ids, and the sound the life-service screen plays, from R through this class.
 */
public final class ColorIds {
    public static final int firstColor = R.color.firstColor;

    public static final int secondColor = R.color.secondColor;

    public static final int refreshTextActive = R.color.refreshTextActive;

    public static final int refreshTextDisabled = R.color.refreshTextDisabled;

    public static final int refreshTextNormal = R.color.refreshTextNormal;

    public static final int sound = R.raw.sound;

    public static final int soundRes = R.raw.sound;
}
