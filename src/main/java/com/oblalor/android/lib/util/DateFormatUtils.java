package com.oblalor.android.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats times given in milliseconds with a pattern, and parses them back. */
public class DateFormatUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDateString() {
        return formatNow("yyyy-MM-dd");
    }

    /** Now as MM-dd HH:mm. */
    public static String getCurrentLabel() {
        return formatNow("MM-dd HH:mm");
    }

    /** The time in text, read with the pattern; 0 when it does not fit. */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
