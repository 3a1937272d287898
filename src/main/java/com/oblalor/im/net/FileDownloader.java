/*
 * Downloads a remote file over HTTP on a new worker thread into external storage: either a sound
 * file named after its URL or an image named by the current time. Each public method first has
 * createFile make the target directory and file, then startDownloadFile streams the response body
 * into that file. The DownloadListener is called on the worker thread, with onComplete and the
 * absolute path on HTTP 200, and with onFailed on any other status or when an IOException reaches
 * the thread.
 */
package com.oblalor.im.net;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final int DOWN_SOUND = 1;

    private static final int DOWN_IMAGE = 2;

    /**
     * Root of external storage with a trailing slash, read once at class load; both download
     * directories below are built on it.
     */
    public static String externalDir = Environment.getExternalStorageDirectory() + "/";

    private static final String DOWNLOAD_SOUND_FILE_DIR = externalDir + "garield/load/sound/";

    public static final String picDir = externalDir + "garield/load/pic/";

    /**
     * 下载语音文件
     *
     * @param filePath 语音地址
     */
    public static void download(final String filePath, final DownloadListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The sound file name is derived from filePath, so downloading the same URL
                    // again writes into the same local file.
                    startDownloadFile(filePath, listener, createFile(DOWN_SOUND, filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 下载图片文件
     *
     * @param filePath 图片地址
     */
    public static void downloadImageFile(final String filePath, final DownloadListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Image names come from the clock, so no URL is passed.
                    startDownloadFile(filePath, listener, createFile(DOWN_IMAGE, null));
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * 创建文件夹以及文件
     *
     * @param downWhat  1-下载语音，2-下载图片
     * @param urlPath   下载的文件地址，(下载图片可不传)
     * @throws IOException
     */
    private static File createFile(int downWhat, String urlPath) throws IOException {
        File file = null;
        // Directories are created when missing; createNewFile does not throw when the file already
        // exists, so an existing file is reused. Any downWhat other than 1 or 2 returns null,
        // which startDownloadFile turns into an IOException.
        if (downWhat == DOWN_SOUND) {
            File sdDir = new File(DOWNLOAD_SOUND_FILE_DIR);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            //文件名
            String strName = urlPath.replaceAll("http://image.media-host.example/", "").replaceAll("/", "-")
                    .replace(".amr", "");
            String path = DOWNLOAD_SOUND_FILE_DIR + strName;
            file = new File(path);
            file.createNewFile();
        } else if (downWhat == DOWN_IMAGE) {
            File sdDir = new File(picDir);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }

            // The millisecond clock value names the file, so two downloads started in the same
            // millisecond share one path.
            String path = picDir + System.currentTimeMillis() + ".jpeg";
            file = new File(path);
            file.createNewFile();
        }
        return file;
    }

    private static void startDownloadFile(String filePath, final DownloadListener listener, File file) throws IOException {
        if (file == null) {
            throw new IOException();
        }

        // The file is opened for writing before any request is made, so it is created or emptied
        // even when the download then fails.
        OutputStream outputStream = new FileOutputStream(file);

        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(filePath);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int connectionCode = connection.getResponseCode();
            // Only a 200 response is copied; any other status calls onFailed and leaves the file
            // empty.
            if (connectionCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                byte[] buff = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read reports the end of the stream.
                while ((len = is.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                is.close();

                // onComplete runs after the file stream is flushed and closed, so the file at this
                // path is complete.
                if (listener != null) {
                    listener.onComplete(file.getAbsolutePath());
                }
            } else if (listener != null) {
                listener.onFailed();
            }
        } finally {
            // Also runs when an exception is thrown, so streams and connection are released before
            // the caller's catch calls onFailed.
            outputStream.close();
            if (is != null) {
                is.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

}
