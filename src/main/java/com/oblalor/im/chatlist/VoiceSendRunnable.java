/*
 * Sends a voice message through the chat room once its upload has succeeded; VoiceUploadCallback
 * posts it to the UI thread.
 */
package com.oblalor.im.chatlist;

final class VoiceSendRunnable implements Runnable {
    final VoiceUploadCallback voiceCallback;

    VoiceSendRunnable(VoiceUploadCallback voiceCallback) {
        this.voiceCallback = voiceCallback;
    }

    @Override
    public final void run() {
        voiceCallback.adapter.chatActivity.sendNewMessage(voiceCallback.voiceMsg);
    }
}
