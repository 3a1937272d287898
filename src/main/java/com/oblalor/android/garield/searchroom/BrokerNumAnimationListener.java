package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * When the old agent count has slid away, shows the new count and starts the agent animation.
 */
final class BrokerNumAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;
    final int count;

    BrokerNumAnimationListener(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.handler.post(new ShowAnimRunnable(this));
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
