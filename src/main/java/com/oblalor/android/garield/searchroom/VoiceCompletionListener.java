/*
 * Resets the voice icon of PublicRequestActivity when a voice clip finishes playing. It shows the
 * static image again and stops the frame animation that plays in the icon's background.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.oblalor.android.garield.R;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final PublicRequestActivity activity;

    VoiceCompletionListener(PublicRequestActivity activity) { //对声波播放完成后的样式
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.voiceIcon.setImageResource(R.drawable.ic_public_voice3);
        activity.voiceIcon.setBackgroundResource(R.anim.anim_public_request_left_sound);
        AnimationDrawable frameAnimation = (AnimationDrawable)activity.voiceIcon.getBackground();
        // The cast drawable is null-checked before it is stopped.
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }
}
