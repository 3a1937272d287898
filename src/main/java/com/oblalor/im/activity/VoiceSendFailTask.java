/*
 * Runs on the UI thread after a voice upload fails and redraws the message list so that the failed
 * state shows.
 */
package com.oblalor.im.activity;

final class VoiceSendFailTask implements Runnable {
    final VoiceSendCallback callback;

    VoiceSendFailTask(VoiceSendCallback voiceSendCallback) {
        this.callback = voiceSendCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.messageAdapter.notifyDataSetChanged();
    }
}
