/*
 * Links the slide-in animation to the fade step: only onAnimationEnd acts, and the FadeRunnable it
 * posts is given this listener so it can reach the activity and delay.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * When the alert has slid in, fades it out after the given delay.
 */
final class AlertAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;
    final long delay;

    AlertAnimationListener(ResponseActivity21 activity, long delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The delay is in milliseconds, as postDelayed takes it; for example 2000 posts the fade
        // two seconds after the slide ends.
        activity.handler.postDelayed(new FadeRunnable(this), delay);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
