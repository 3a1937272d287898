/*
 * Runs on the UI thread after a recording finishes: it logs an event, resets the voice button to
 * its normal text and unselected state, and asks the chat room to send the recorded file together
 * with its duration.
 */
package com.oblalor.im.activity;

import com.oblalor.android.StringRes;
import com.oblalor.android.lib.util.DensityUtil2;

final class VoiceResultRunnable implements Runnable {

    final VoiceRecordCallback owner;

    final String path;

    final int duration;

    VoiceResultRunnable(VoiceRecordCallback owner, String path, int duration) {
        this.owner = owner;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public final void run() {
        DensityUtil2.onEvent("chat_bn_sendvoice");
        owner.listener.activity.voiceButton.setText(owner.listener.activity.getString(StringRes.voice_button_normal));
        owner.listener.activity.voiceButton.setSelected(false);
        owner.listener.activity.sendVoiceMessage(this.path, this.duration);
    }
}
