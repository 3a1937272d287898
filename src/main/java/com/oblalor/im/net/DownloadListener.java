package com.oblalor.im.net;

/**
 * Result of a FileDownloader download: the local file path, or failure.
 */
public interface DownloadListener {
    void onComplete(String fileLocalPath);
    void onFailed();
}
