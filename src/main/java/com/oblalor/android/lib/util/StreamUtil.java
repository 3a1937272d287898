package com.oblalor.android.lib.util;

/** Short name under which part of the code calls StreamUtils. */
public final class StreamUtil extends StreamUtils {
}
