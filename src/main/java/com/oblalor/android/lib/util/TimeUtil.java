/*
 * Formatting is handed to DateFormatUtils, with "yyyy-MM-dd HH:mm:ss" as the default pattern for
 * both the current time and epoch milliseconds. getTodayTimeMillis works with Calendar directly in
 * the device's default time zone.
 */
package com.oblalor.android.lib.util;

import java.util.Calendar;

/** Time stamps and time texts for logs, lists and charts. */
public class TimeUtil {

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeStamp() {
        return DateFormatUtils.formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String now() {
        return getTimeStamp();
    }

    public static String getCurrentTime(String pattern) {
        return DateFormatUtils.formatNow(pattern);
    }

    public static String getTimeByLong(long millis, String pattern) {
        return DateFormatUtils.format(millis, pattern);
    }

    public static String getTimeByLong(long millis) {
        return getTimeByLong(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long millis, String pattern) {
        return DateFormatUtils.format(millis, pattern);
    }

    /** Local midnight of today in milliseconds. */
    public static long getTodayTimeMillis() {
        // getInstance starts at the current moment in the default zone, so clearing the four
        // fields below keeps today's date and drops the time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
