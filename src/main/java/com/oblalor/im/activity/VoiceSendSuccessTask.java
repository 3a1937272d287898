/*
 * Runs on the UI thread after a voice upload succeeds. It clears the voice message's sending flag,
 * then refreshes the list and passes the message to sendTalkData when the activity has an adapter.
 */
package com.oblalor.im.activity;

final class VoiceSendSuccessTask implements Runnable {
    final VoiceSendCallback callback;

    VoiceSendSuccessTask(VoiceSendCallback voiceSendCallback) {
        this.callback = voiceSendCallback;
    }

    @Override
    public final void run() {
        // With a null voice message, nothing here runs.
        if (this.callback.voiceMsg != null) {
            this.callback.voiceMsg.isStartSend = false;
            if (this.callback.activity.messageAdapter != null) {
                this.callback.activity.messageAdapter.notifyDataSetChanged();
                this.callback.activity.sendTalkData(this.callback.message);
            }
        }
    }
}
