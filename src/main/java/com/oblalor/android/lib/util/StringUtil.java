package com.oblalor.android.lib.util;

/** Short name under which part of the code calls StringUtils. */
public final class StringUtil extends StringUtils {
}
