package com.oblalor.lib;

import android.os.Environment;

public class FileUtil {

    /**
     * Read once when the class loads. It ends with "/" so that names can be appended directly.
     */
    public static String sdcard = Environment.getExternalStorageDirectory() + "/";

    public static final String PERSONAL_PIC_DIR = FileUtil.sdcard + "garield/personal/";
}
