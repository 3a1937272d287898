/*
 * Restores the sound icon once playback completes, undoing the animation started by
 * PlaySoundClickListener.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.oblalor.android.garield.R;

final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final PlaySoundClickListener clickListener;

  PlaybackCompletionListener(PlaySoundClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    this.clickListener.soundIcon.setImageResource(R.drawable.ic_public_voice3);
    // The background is set to the animation, stopped, and then removed, leaving only the static
    // voice image set above.
    this.clickListener.soundIcon.setBackgroundResource(R.anim.anim_public_request_left_sound);
    ((AnimationDrawable)this.clickListener.soundIcon.getBackground()).stop();
    this.clickListener.soundIcon.setBackgroundDrawable(null);
  }
}
