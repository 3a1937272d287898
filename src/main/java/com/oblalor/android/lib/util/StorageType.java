package com.oblalor.android.lib.util;

/** Where files are kept: on the SD card or in the app's cache folder. */
public enum StorageType {
    SDCARD, CACHE
}
