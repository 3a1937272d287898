/*
 * Republishes dimension resource ids from R as named int fields. The values are ids, not sizes,
 * and are resolved through Resources, for example with getDimensionPixelSize, which scales a dp
 * value by screen density; 48dp on a density 2.0 screen gives 96 pixels.
 */
package com.oblalor.android;

/**
 * Gives other code the dimension ids from R through this class.
 */
public final class Dimen {
    public static final int category_icon_margin = R.dimen.category_icon_margin;

    public static final int content_horizontal_padding = R.dimen.content_horizontal_padding;

    public static final int content_margin = R.dimen.content_margin;

    public static final int dividerIndent = R.dimen.dividerIndent;

    public static final int e = R.dimen.e;

    public static final int filter_button_padding_left = R.dimen.filter_button_padding_left;

    public static final int filter_button_padding_right = R.dimen.filter_button_padding_right;

    public static final int gallery_image_height = R.dimen.gallery_image_height;

    public static final int gallery_image_width = R.dimen.gallery_image_width;

    public static final int groupSpacing = R.dimen.groupSpacing;

    public static final int hotIconHeight = R.dimen.hotIconHeight;

    public static final int hotIconWidth = R.dimen.hotIconWidth;

    public static final int hot_tag_padding = R.dimen.hot_tag_padding;

    public static final int inputPaddingLeft = R.dimen.inputPaddingLeft;

    /**
     * getDimension returns this size in pixels, so set it with
     * setTextSize(TypedValue.COMPLEX_UNIT_PX, size); the one-argument setTextSize would treat the
     * pixel count as sp and scale it again.
     */
    public static final int inputTextSize = R.dimen.inputTextSize;

    public static final int map_horizontal_margin = R.dimen.map_horizontal_margin;

    public static final int map_image_height = R.dimen.map_image_height;

    public static final int postGridSpacing = R.dimen.postGridSpacing;

    public static final int post_thumbnail_height = R.dimen.post_thumbnail_height;

    public static final int post_thumbnail_width = R.dimen.post_thumbnail_width;

    public static final int select_padding_left = R.dimen.select_padding_left;

    public static final int shareImageHeight = R.dimen.shareImageHeight;

    public static final int shareImagePadding = R.dimen.shareImagePadding;

    /**
     * shareImageWidth, shareImageHeight and shareImagePadding read resources separate from
     * share_image_width and share_image_height below, so they are not aliases.
     */
    public static final int shareImageWidth = R.dimen.shareImageWidth;

    public static final int share_image_height = R.dimen.share_image_height;

    public static final int share_image_width = R.dimen.share_image_width;

    /**
     * spinnerPaddingLeft and spinnerPaddingRight are likewise distinct from spinner_padding_left
     * and spinner_padding_right.
     */
    public static final int spinnerPaddingLeft = R.dimen.spinnerPaddingLeft;

    public static final int spinnerPaddingRight = R.dimen.spinnerPaddingRight;

    public static final int spinner_padding_left = R.dimen.spinner_padding_left;

    public static final int spinner_padding_right = R.dimen.spinner_padding_right;

    public static final int t = R.dimen.t;

    /**
     * thumbWidth and thumbHeight are also distinct from thumb_width and thumb_height, so changing
     * one pair's size leaves the other pair unchanged.
     */
    public static final int thumbHeight = R.dimen.thumbHeight;

    public static final int thumbWidth = R.dimen.thumbWidth;

    public static final int thumb_height = R.dimen.thumb_height;

    public static final int thumb_width = R.dimen.thumb_width;

    public static final int thumbnail_list_padding = R.dimen.thumbnail_list_padding;

    public static final int title_button_margin = R.dimen.title_button_margin;

    public static final int v = R.dimen.v;

    /**
     * The same unit rule as inputTextSize applies: the resolved pixels need COMPLEX_UNIT_PX when
     * set as a text size.
     */
    public static final int wheel_text_size = R.dimen.wheel_text_size;
}
