/*
 * Upload listener for a resent voice message. On success it stores the returned URL in mSrc and
 * sends the message on the UI thread. Progress and failure are ignored, so a failed upload sends
 * nothing.
 */
package com.oblalor.im.chatlist;

import com.oblalor.im.data.IMVoiceMsg;
import com.oblalor.im.net.UploadListener;

final class VoiceUploadCallback implements UploadListener {
    final ChatMessageAdapter adapter;
    final IMVoiceMsg voiceMsg;

    VoiceUploadCallback(ChatMessageAdapter adapter, IMVoiceMsg voiceMsg) {
        this.adapter = adapter;
        this.voiceMsg = voiceMsg;
    }

    @Override
    public final void onSuccess(String resultUrl) {
        voiceMsg.mSrc = resultUrl;
        adapter.chatActivity.runOnUiThread(new VoiceSendRunnable(this));
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onFailure() {
    }
}
