package com.oblalor.im.net;

/**
 * Upload callbacks of ImageUploader: onSuccess receives the response's "data" value, onProgress whole percentages.
 */
public interface UploadListener {

    public void onSuccess(String cookie);

    public void onProgress(int progress);

    public void onFailure();
}
