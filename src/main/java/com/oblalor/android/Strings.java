package com.oblalor.android;

/**
 * Gives other code the string ids from R through this class.
 */
public final class Strings {
    public static final int clientTest = R.string.clientTest;

    public static final int deviceModel = R.string.deviceModel;

    public static final int networkError = R.string.networkError;

    public static final int requestFailed = R.string.requestFailed;
}
