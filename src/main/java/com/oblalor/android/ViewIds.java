package com.oblalor.android;

/**
 * Gives other code two view ids from R through this class.
 */
public final class ViewIds {
    public static final int firstId = R.id.firstId;

    public static final int secondId = R.id.secondId;
}
