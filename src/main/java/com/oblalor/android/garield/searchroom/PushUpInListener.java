package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

final class PushUpInListener
  implements Animation.AnimationListener
{
  final ResponseActivity21 activity;

  PushUpInListener(ResponseActivity21 paramResponseActivity)
  {
    this.activity = paramResponseActivity;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // hasMore is true while the animation runs; FooterLayoutListener keeps itself registered until
    // it turns false.
    this.activity.listLayoutChecked = false;
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
    this.activity.listLayoutChecked = true;
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
    this.activity.listLayoutChecked = true;
  }
}
