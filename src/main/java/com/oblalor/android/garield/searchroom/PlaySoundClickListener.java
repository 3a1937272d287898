/*
 * Plays a HistoryRequest's audio through the shared AudioPlayer and turns the sound icon into a
 * running frame animation. PlaybackCompletionListener restores the icon when playback ends. The
 * request's district field is what gets passed as the audio source.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.garield.R;
import com.oblalor.android.garield.searchroom.model.HistoryRequest;
import com.oblalor.voice.AudioPlayer;

final class PlaySoundClickListener
  implements View.OnClickListener
{
  final HistoryRequest holder;
  final ImageView soundIcon;

  PlaySoundClickListener(HistoryRequest request, ImageView soundIcon)
  {
    this.holder = request;
    this.soundIcon = soundIcon;
  }

  @Override
  public final void onClick(View view)
  {
    // Without a district value the click does nothing.
    if (this.holder.district != null)
    {
      // The foreground image is cleared so the animated background shows. getBackground is cast to
      // AnimationDrawable, so the resource must be an animation list.
      this.soundIcon.setImageDrawable(null);
      this.soundIcon.setBackgroundResource(R.anim.anim_public_request_left_sound);
      ((AnimationDrawable)this.soundIcon.getBackground()).start();
      AudioPlayer.getInstance().play(this.holder.district, new PlaybackCompletionListener(this), 0);
    }
  }
}
