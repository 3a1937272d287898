/*
 * Receives the recorder's result for a voice message started by VoiceTouchListener and posts it to
 * the UI thread as a VoiceResultRunnable, so the view updates and the sending happen there. A
 * recording that is too short triggers no action.
 */
package com.oblalor.im.activity;

import com.oblalor.voice.RecordCallback;

final class VoiceRecordCallback implements RecordCallback {

    final VoiceTouchListener listener;

    VoiceRecordCallback(VoiceTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onRecordTooShort() {

    }

    @Override
    public void onRecordFinished(String path, int time) {
        listener.activity.runOnUiThread(new VoiceResultRunnable(this, path, time));
    }
}
