/*
 * Writes messages to android.util.Log at debug, verbose, info, warning and error level, under many
 * synonymous method names. Every method ends in one of d, verbose, i, w or one of the three e
 * overloads. None of them reads the flags, so each call always logs. Callers decide by checking
 * the flags before calling.
 */
package com.oblalor.android.lib.util;

import android.util.Log;

/** Log wrapper over android.util.Log; the flags say whether debug output is wanted (off in a release). */
public class Logger {
    public static boolean DEBUG = false;
    /**
     * These copy DEBUG once, when the class initialises. Setting DEBUG later leaves them
     * unchanged.
     */
    public static boolean debug = DEBUG;
    public static boolean debugEnabled = DEBUG;
    public static boolean enabled = DEBUG;
    public static boolean isDebug = DEBUG;
    public static boolean isLog = DEBUG;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log always gets a non-null string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The message is the throwable's toString, and Log adds its stack trace.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void log(String tag, Throwable t) {
        e(tag, t);
    }

    public static void log(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }

    public static void exception(String tag, Throwable t) {
        e(tag, t);
    }
}
