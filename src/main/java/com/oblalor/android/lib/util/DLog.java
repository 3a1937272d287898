package com.oblalor.android.lib.util;

/** Short name under which part of the code calls Logger (d/i/w/e, isLog). */
public final class DLog extends Logger {
}
