/*
 * Exposes nine string resource ids from R, each field named exactly as its R entry. dialog_title
 * reads the same R.string.dialog_title as StringRes.dialog_title, so both fields always hold one
 * id.
 */
package com.oblalor.android;

/**
 * Gives other code the string ids from R through this class.
 */
public final class StringIds {
    public static final int dialog_title = R.string.dialog_title;

    public static final int password_format_error = R.string.password_format_error;

    public static final int password_numeric_too_short = R.string.password_numeric_too_short;

    public static final int password_too_simple = R.string.password_too_simple;

    public static final int report_contact_empty = R.string.report_contact_empty;

    public static final int report_contact_invalid = R.string.report_contact_invalid;

    public static final int report_content_length_invalid = R.string.report_content_length_invalid;

    public static final int report_failed = R.string.report_failed;

    public static final int report_retry = R.string.report_retry;
}
