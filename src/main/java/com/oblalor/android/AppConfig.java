package com.oblalor.android;

/**
 * Switches of the chat connection.
 */
public final class AppConfig {

    /** True when a push connection keeps the chat socket open after the chat list closes. */
    public static boolean pushConnectionEnabled = false;

    private AppConfig() {
    }
}
