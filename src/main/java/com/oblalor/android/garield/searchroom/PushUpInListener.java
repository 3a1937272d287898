/*
 * Sets ResponseActivity21.listLayoutChecked to true while the push-up-in animation starts or
 * repeats, and to false when it ends.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

final class PushUpInListener
  implements Animation.AnimationListener
{
  final ResponseActivity21 activity;

  PushUpInListener(ResponseActivity21 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // This is the only callback that puts the flag back to false.
    this.activity.listLayoutChecked = false;
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
    this.activity.listLayoutChecked = true;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.activity.listLayoutChecked = true;
  }
}
