/*
 * Every read and copy goes through copy(InputStream, OutputStream), which moves the data in 8 KB
 * chunks until the end of the stream. readBytes collects that data in memory, and the text,
 * byte-array and file helpers are built on readBytes. All file writing ends in writeToFile(byte[],
 * String), which creates missing parent folders and closes its own output stream. Most other
 * methods are extra names for these calls; they differ only in whether an IOException is thrown or
 * returned as null or false. None of the methods that take an InputStream closes it, so the caller
 * must close it.
 */
package com.oblalor.android.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers: read a stream to bytes or text, copy it, save it to or load it from a file. */
public class StreamUtils {

    /**
     * Loops until read returns -1; a read that returns 0 bytes just loops again. Neither stream is
     * closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Flush pushes buffered output through to out, but out stays open for the caller.
        out.flush();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        copy(in, out);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // toByteArray returns exactly the bytes read, so an empty stream gives a zero-length
        // array.
        return out.toByteArray();
    }

    /** The whole stream held in memory, so it can be read again (mark/reset). */
    public static ByteArrayInputStream copy(InputStream in) throws IOException {
        return new ByteArrayInputStream(readBytes(in));
    }

    public static ByteArrayInputStream toByteArrayStream(InputStream in) throws IOException {
        return copy(in);
    }

    public static ByteArrayInputStream flushInputStream(InputStream in) throws IOException {
        return copy(in);
    }

    /** The stream read as UTF-8 text; null when it cannot be read. */
    public static String readString(InputStream in) {
        try {
            // Malformed UTF-8 becomes replacement characters instead of failing, so null comes
            // from a read error or from a null stream, whose NullPointerException the broad catch
            // also takes.
            return new String(readBytes(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String readToString(InputStream in) {
        return readString(in);
    }

    /** The whole stream as bytes; null when it cannot be read. */
    public static byte[] readStream(InputStream in) {
        try {
            // Only IOException is caught here, so a null stream still throws, unlike readString.
            return readBytes(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAll(InputStream in) {
        return readString(in);
    }

    public static String readText(InputStream in) {
        return readString(in);
    }

    public static String streamToString(InputStream in) {
        return readString(in);
    }

    public static String getStringFromInputStream(InputStream in) {
        return readString(in);
    }

    public static InputStream loadStreamFromFile(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /** Writes the bytes to the file at path; false when that fails. */
    public static boolean writeToFile(byte[] data, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // getParentFile is null for a bare name such as "a.txt", which is then resolved
            // against the working directory. The result of mkdirs is ignored, so a folder that
            // cannot be made shows up as the FileOutputStream exception.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // An existing file is overwritten from the start.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs after the return value is fixed, on success and on failure alike.
            closeQuietly(out);
        }
    }

    public static boolean writeToFile(InputStream in, String path) throws IOException {
        // The whole stream is buffered in memory before writing, so a read error is thrown while a
        // write error becomes false.
        return writeToFile(readBytes(in), path);
    }

    public static boolean writeToFile(String text, String path) throws IOException {
        return writeToFile(text.getBytes("UTF-8"), path);
    }

    public static boolean save(InputStream in, String path) {
        try {
            // save, copyToFile and copyStream(InputStream, String) differ from saveToFile only in
            // turning a read error into false.
            return writeToFile(in, path);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveToFile(InputStream in, String path) throws IOException {
        return writeToFile(in, path);
    }

    public static boolean saveStreamToFile(InputStream in, String path) throws IOException {
        return writeToFile(in, path);
    }

    public static boolean writeStreamToFile(InputStream in, String path) throws IOException {
        return writeToFile(in, path);
    }

    public static boolean copyToFile(InputStream in, String path) {
        try {
            return writeToFile(in, path);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyStream(InputStream in, String path) {
        try {
            return writeToFile(in, path);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveStringToFile(String text, String path) {
        try {
            return writeToFile(text, path);
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                // A null Closeable is skipped, and only an IOException from close is swallowed.
                c.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }
}
