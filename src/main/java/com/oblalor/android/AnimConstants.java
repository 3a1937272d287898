/*
 * Republishes anim resource ids from the generated R class as named int fields, so callers can
 * pass AnimConstants fields wherever an anim resource id is expected, for example to
 * AnimationUtils.loadAnimation. The class holds no other state and has no methods.
 */
package com.oblalor.android;

/**
 * Gives other code the animation ids from R through this class.
 */
public final class AnimConstants {
    /**
     * The field name is upper case while the resource is default_web_anim, so renaming the anim
     * file means changing the R reference here, not the field name.
     */
    public static final int DEFAULT_WEB_ANIM = R.anim.default_web_anim;

    public static final int activity_open_in = R.anim.activity_open_in;

    public static final int alternateCloseOut = R.anim.alternate_close_out;

    public static final int alternateOpenIn = R.anim.alternate_open_in;

    public static final int behindDefault = R.anim.behind_default;

    public static final int comment_from = R.anim.comment_from;

    public static final int defaultCloseOut = R.anim.default_close_out;

    public static final int defaultOpenIn = R.anim.default_open_in;

    public static final int enterAnim = R.anim.enter_anim;

    public static final int float_menu_in = R.anim.float_menu_in;

    public static final int float_menu_out = R.anim.float_menu_out;

    public static final int listOpenIn = R.anim.list_open_in;

    public static final int openAnimIn = R.anim.open_anim_in;

    public static final int openIn = R.anim.open_in;

    /**
     * Holds the same id as openAnimIn: both read R.anim.open_anim_in, so the two fields compare
     * equal and either can be passed.
     */
    public static final int open_anim_in = R.anim.open_anim_in;

    /**
     * Holds the same id as openIn, since both read R.anim.open_in.
     */
    public static final int open_in = R.anim.open_in;

    public static final int page_enter = R.anim.page_enter;

    public static final int secondaryCloseOut = R.anim.secondary_close_out;

    public static final int secondaryOpenIn = R.anim.secondary_open_in;

    public static final int slide_in_bottom = R.anim.slide_in_bottom;

    public static final int webViewAnim = R.anim.web_view_anim;
}
