/*
 * Shows the waiting hint, starts the given translate animation on the loading layout, and then
 * hides loading, so the hint is already visible when the animation begins.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.TranslateAnimation;

final class ListAnimationRunnable
  implements Runnable
{
  final ResponseActivity21 activity;
  final TranslateAnimation animation;

  ListAnimationRunnable(ResponseActivity21 activity, TranslateAnimation animation)
  {
    this.activity = activity;
    this.animation = animation;
  }

  @Override
  public final void run()
  {
    ResponseActivity21.showWaitingHint(this.activity, true);
    this.activity.loadingLayout.startAnimation(this.animation);
    this.activity.hideLoading();
  }
}
