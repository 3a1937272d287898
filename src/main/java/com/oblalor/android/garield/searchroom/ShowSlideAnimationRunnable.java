package com.oblalor.android.garield.searchroom;

import android.view.animation.TranslateAnimation;

final class ShowSlideAnimationRunnable
  implements Runnable
{
  final ResponseActivity21 activity;
  final TranslateAnimation animation;

  ShowSlideAnimationRunnable(ResponseActivity21 paramResponseActivity, TranslateAnimation paramTranslateAnimation)
  {
    this.activity = paramResponseActivity;
    this.animation = paramTranslateAnimation;
  }

  @Override
  public final void run()
  {
    // The result is marked shown before the slide starts, and the loading view is hidden after.
    this.activity.setResultShown(true);
    this.activity.loadingLayout.startAnimation(this.animation);
    this.activity.hideLoading();
  }
}
