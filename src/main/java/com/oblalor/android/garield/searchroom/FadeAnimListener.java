/*
 * Last link of the alert chain: it reaches the activity through fade.holder and posts a
 * HideRunnable on that handler instead of hiding inline.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * Hides the alert once its fade-out has ended.
 */
final class FadeAnimListener implements Animation.AnimationListener {
    final FadeRunnable fade;

    FadeAnimListener(FadeRunnable fade) {
        this.fade = fade;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting puts the hide on the handler's queue instead of running it inside this callback.
        fade.holder.activity.handler.post(new HideRunnable(this));
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
