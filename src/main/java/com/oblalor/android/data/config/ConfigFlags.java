package com.oblalor.android.data.config;

/**
 * testMode is set while a publish template screen opened by PubPublishLauncher is open; the
 * screen clears it in onDestroy.
 */
public final class ConfigFlags {
    public static boolean testMode;
}
