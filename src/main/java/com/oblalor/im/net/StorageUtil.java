package com.oblalor.im.net;

import android.os.Environment;

/**
 * Tells whether the external storage (SD card) is mounted, where chat voice and picture files go.
 */
public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
