package com.oblalor.android;

/**
 * Gives other code the style ids from R through this class.
 */
public final class StyleIds {
    public static final int action_sheet_dialog_theme = R.style.action_sheet_dialog_theme;

    public static final int dialogTheme = R.style.dialogTheme;

    public static final int dialog_style = R.style.dialog_style;

    public static final int dialog_window_anim = R.style.dialog_window_anim;

    public static final int popup_animation = R.style.popup_animation;

    public static final int voice_dialog = R.style.voice_dialog;
}
