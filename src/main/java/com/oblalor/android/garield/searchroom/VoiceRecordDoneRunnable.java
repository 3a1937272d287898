/*
 * Runs on the UI thread after a recording finishes. It closes the record dialog, shows the
 * activity's delete-voice control and the duration, then resets the dialog's animation, icon and
 * button to their idle state.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.oblalor.android.garield.R;

final class VoiceRecordDoneRunnable implements Runnable {
    final VoiceRecordCallback callback;

    VoiceRecordDoneRunnable(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.touchListener.dialog.dismiss();
        callback.touchListener.dialog.activity.deleteVoice.setVisibility(View.VISIBLE);
        // The duration is shown with two apostrophes appended, so 12 becomes 12''.
        callback.touchListener.dialog.activity.voiceText.setText(callback.touchListener.dialog.activity.voiceDuration + "''");
        callback.touchListener.dialog.activity.voiceText.setTextColor(callback.touchListener.dialog.activity.getResources().getColor(R.color.public_request_text_color));
        // The background may already be null after a reset, hence the check before stop.
        callback.touchListener.dialog.animation = (AnimationDrawable) callback.touchListener.dialog.amplitudeIcon.getBackground();
        if (callback.touchListener.dialog.animation != null) {
            callback.touchListener.dialog.animation.stop();
        }
        callback.touchListener.dialog.amplitudeIcon.setBackgroundDrawable(null);
        callback.touchListener.dialog.recordText.setText(R.string.string_speak);
        callback.touchListener.dialog.recordText.setSelected(false);
        callback.touchListener.dialog.activity.voiceIcon.setImageResource(R.drawable.ic_public_voice3);
    }
}
