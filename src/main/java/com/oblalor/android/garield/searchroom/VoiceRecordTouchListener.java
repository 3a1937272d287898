/*
 * Implements press-and-hold recording on the dialog's record text. A press needs a network
 * connection; it stops any recording still running, then starts a new one. If the new recording
 * starts, the view is marked selected, the text changes and the amplitude animation starts.
 * Lifting or cancelling deselects the view and releases a recording that has not finished.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.im.util.ToastUtil;

final class VoiceRecordTouchListener implements View.OnTouchListener {
    final VoiceRecordDialog dialog;

    VoiceRecordTouchListener(VoiceRecordDialog voiceRecordDialog) {
        this.dialog = voiceRecordDialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (NetworkUtils.isNetworkAvailable(dialog.activity)) {
                // Only one recording runs at a time, so one still in progress is marked cancelled
                // and released first.
                if (dialog.activity.voiceRecorder.isRecording()) {
                    dialog.activity.voiceRecorder.cancelled = true;
                    dialog.activity.voiceRecorder.release();
                }
                if (dialog.activity.voiceRecorder.startRecording(dialog.activity, false, new VoiceRecordCallback(this))) {
                    v.setSelected(true);
                    dialog.recordText.setText(R.string.string_complete_record);
                    dialog.amplitudeIcon.setBackgroundResource(R.anim.anim_recording_sound1);
                    dialog.animation = (AnimationDrawable) dialog.amplitudeIcon.getBackground();
                    // Stopping first makes start replay the animation from its first frame, even
                    // if it was already running.
                    dialog.animation.stop();
                    dialog.animation.start();
                }
                // The event is recorded whether or not the recording started.
                DensityUtil2.onEvent("findhouses_bn_sendvoice");
            } else {
                ToastUtil.showToast(dialog.activity.getResources().getString(R.string.net_bad));
                // Returning false on ACTION_DOWN means this view gets no later events of the
                // gesture, so the release branch does not run for it.
                return false;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setSelected(false);
            if (!dialog.activity.voiceRecorder.isFinished()) {
                dialog.activity.voiceRecorder.release();
            }
        }
        return true;
    }
}
