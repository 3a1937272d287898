/*
 * Runs on the UI thread after the voice upload: stores the resolved URL as the request's voiceUrl,
 * then sends the request.
 */
package com.oblalor.android.garield.searchroom;

/**
 * 声音上传成功
 */
class SetVoiceUrlRunnable implements Runnable {

    final VoiceUploadCallback parent;
    final String url;

    SetVoiceUrlRunnable(VoiceUploadCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    public final void run() {
        parent.uploader.request.params.voiceUrl = url;
        parent.uploader.sendRequest();
    }
}
