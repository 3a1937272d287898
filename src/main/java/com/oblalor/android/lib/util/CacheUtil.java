/*
 * Adds second names for FileUtil's storage helpers: checking the SD card, building save paths,
 * making folders, creating and deleting files, and finding a media Uri's path and size. Most
 * methods forward to one inherited FileUtil method. The Context overloads first pick a root path
 * by StorageType. Only the three-argument createTempFile adds behaviour of its own: it builds a
 * file name from the current time.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/** FileUtil's jobs under the names the cache and camera code calls them by. */
public class CacheUtil extends FileUtil {

    public static boolean isSdcardAvailable() {
        return sdcardAvailable();
    }

    public static String getRootPath(Context context, StorageType type) {
        return createSavePath(context, type);
    }

    public static File getDirectory(String path) {
        return createDir(path);
    }

    public static String getDirectory(Context context, StorageType type) {
        // Builds the path for the storage type, makes sure the folder exists, and returns its
        // absolute path.
        return createDir(createSavePath(context, type)).getAbsolutePath();
    }

    public static String getCacheDir(Context context) {
        return getRootPath(context, StorageType.CACHE);
    }

    public static String getImageCacheDir(Context context) {
        // Image files go under the SDCARD storage type, while getCacheDir uses CACHE.
        return getRootPath(context, StorageType.SDCARD);
    }

    public static File createFile(String dir, FileType type, String ext, String name) {
        // Forwards to FileUtil's four-argument createTempFile, which declares no IOException,
        // unlike the three-argument overloads below.
        return createTempFile(dir, type, ext, name);
    }

    /** A new file with a time-stamp name. */
    public static File createTempFile(String dir, FileType type, String ext) throws IOException {
        // The name is the millisecond clock. Two calls within the same millisecond for the same
        // folder, type and extension produce the same name.
        return createTempFile(dir, type, ext, String.valueOf(System.currentTimeMillis()));
    }

    public static File createFile(String dir, FileType type, String ext) throws IOException {
        return createTempFile(dir, type, ext);
    }

    public static File createFile(Context context, FileType type, String ext) throws IOException {
        // Puts the new file under the image cache root, for example a photo the camera is about to
        // write.
        return createTempFile(getImageCacheDir(context), type, ext);
    }

    public static void delete(File file) {
        deletE(file);
    }

    public static void deleteDir(File dir) {
        deletE(dir);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getMediaRealPath(context, uri);
    }

    public static long getCachedSize(Context context, Uri uri, int type) {
        return getFileSize(context, uri, type);
    }
}
