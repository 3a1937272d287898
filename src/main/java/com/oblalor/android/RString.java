package com.oblalor.android;

/**
 * Gives other code the string ids from R through this class.
 */
public final class RString {
    public static final int network_unavailable = R.string.network_unavailable;
}
