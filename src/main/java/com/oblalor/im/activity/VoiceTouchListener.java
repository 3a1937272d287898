/*
 * Drives push-to-talk recording on the chat room's voice button. Pressing starts a recording
 * through touchTracker. Releasing or cancelling the touch restores the button and finishes the
 * recording, unless the recording was already cancelled. The result arrives through
 * VoiceRecordCallback.
 */
package com.oblalor.im.activity;

import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.StringRes;

/**
 * Voice TouchListener
 * 
 */
final class VoiceTouchListener implements View.OnTouchListener {

    final IMChatRoomActivity activity;

    VoiceTouchListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.voiceButton.setText(activity.getString(StringRes.voice_button_pressed));
            activity.voiceButton.setSelected(true);
            activity.touchTracker.startRecord(activity, true, new VoiceRecordCallback(this));

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.voiceButton.setText(activity.getString(StringRes.voice_button_normal));
            activity.voiceButton.setSelected(false);
            // The button resets in both cases, but finishRecord runs only for a recording that was
            // not cancelled.
            if (!activity.touchTracker.isCanceled()) {
                activity.touchTracker.finishRecord();
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, so the matching UP or
        // CANCEL arrives here.
        return true;
    }
}
