package com.oblalor.android.lib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.oblalor.android.GJApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** File helpers: SD-card or cache folders, creating and deleting files, sizes and paths of media Uris. */
public class FileUtil {

    /**
     * Read once when the class loads. It ends with "/" so that names can be appended directly.
     */
    public static String sdcard = Environment.getExternalStorageDirectory() + "/";

    public static final String PERSONAL_PIC_DIR = FileUtil.sdcard + "garield/personal/";

    /** Files older than this are removed by deleteOldFile. */
    private static final long OLD_FILE_AGE = 3L * 24 * 3600 * 1000;

    public static boolean sdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's root folder on the SD card, or its cache folder when there is none. */
    public static String createSavePath(Context context, StorageType type) {
        if (type == StorageType.SDCARD && sdcardAvailable()) {
            return sdcard + "garield";
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /** The folder dirName under the SD-card root when there is a card, else under the app's cache. */
    public static String getPathSDCardFirst(Context context, String dirName) {
        return createSavePath(context, StorageType.SDCARD) + File.separator + dirName;
    }

    public static File createDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }

    public static boolean createFile(File file) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** A file named name.ext in the folder for its type (dir/type). */
    public static File createTempFile(String dir, FileType type, String ext, String name) {
        File file = new File(createDir(dir + File.separator + type.name()), name + "." + ext);
        createFile(file);
        return file;
    }

    /** Deletes a file or a folder with all it holds. */
    public static void deletE(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletE(child);
            }
        }
        file.delete();
    }

    public static void deletePath(String path) {
        deletE(new File(path));
    }

    public static void remmoveFile(String path) {
        deletE(new File(path));
    }

    /** Deletes the files in dir that were last changed more than three days ago. */
    public static void deleteOldFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - OLD_FILE_AGE;
        for (File f : files) {
            if (f.lastModified() < limit) {
                deletE(f);
            }
        }
    }

    /** Removes files in the shared-preference folder that are no preference files (*.xml). */
    public static boolean removeStrangePreferenceDir() {
        File dir = new File(GJApplication.getInstance().getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        boolean removed = false;
        if (files != null) {
            for (File f : files) {
                if (!f.getName().endsWith(".xml")) {
                    deletE(f);
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** The file-system path of a file or media Uri; null when it has none. */
    public static String getMediaRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Size in bytes of the file behind uri (type 2: file Uri, 1: content Uri); -1 when unknown. */
    public static long getFileSize(Context context, Uri uri, int type) {
        if (type == 2) {
            return new File(uri.getPath()).length();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                long n = 0;
                byte[] buf = new byte[8192];
                int r;
                while ((r = in.read(buf)) != -1) {
                    n += r;
                }
                return n;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
