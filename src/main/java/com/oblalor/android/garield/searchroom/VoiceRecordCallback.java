/*
 * Receives the recorder's results for one press of the record button. A finished recording stores
 * its path and duration on the activity and posts VoiceRecordDoneRunnable to the UI thread. A
 * recording that is too short resets the dialog's animation, icon and button text directly in this
 * callback.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;

import com.oblalor.android.garield.R;
import com.oblalor.voice.RecordCallback;

final class VoiceRecordCallback implements RecordCallback {
    final VoiceRecordTouchListener touchListener;

    VoiceRecordCallback(VoiceRecordTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void onRecordFinished(String voicePath, int voiceDuration) {
        this.touchListener.dialog.activity.voicePath = voicePath;
        this.touchListener.dialog.activity.voiceDuration = voiceDuration;
        this.touchListener.dialog.activity.runOnUiThread(new VoiceRecordDoneRunnable(this));
    }

    @Override
    public final void onRecordTooShort() {
        // The background may already be null after a reset, hence the check before stop.
        touchListener.dialog.animation = (AnimationDrawable) touchListener.dialog.amplitudeIcon.getBackground();
        if (touchListener.dialog.animation != null) {
            touchListener.dialog.animation.stop();
        }
        touchListener.dialog.recordText.setSelected(false);
        touchListener.dialog.amplitudeIcon.setBackgroundDrawable(null);
        touchListener.dialog.recordText.setText(R.string.string_speak);
    }
}
