/*
 * Upload listener for the voice recording that moves both outcomes onto the sender's activity UI
 * thread: success posts a SetVoiceUrlRunnable, failure an UploadFailRunnable.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.im.net.UploadListener;
import com.oblalor.net.UploadHelper;

/**
 * 上传语音的回调
 */
class VoiceUploadCallback implements UploadListener {

    final ResponseSender uploader;

    VoiceUploadCallback(ResponseSender sender) {
        uploader = sender;
    }

    @Override
    public final void onSuccess(String s) {
        // The raw upload result is turned into a URL by UploadHelper.resolveUrl before it is
        // stored.
        s = UploadHelper.resolveUrl(s);
        uploader.activity.runOnUiThread(new SetVoiceUrlRunnable(this, s));
    }

    @Override
    public final void onFailure() {
        uploader.activity.runOnUiThread(new UploadFailRunnable(this));
    }

    @Override
    public final void onProgress(int i) {

    }

}
