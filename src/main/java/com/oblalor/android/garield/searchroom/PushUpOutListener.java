/*
 * Chains two animations: when the animation this listener watches starts, the stored
 * TranslateAnimation begins on the activity's scroll layout.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class PushUpOutListener implements Animation.AnimationListener {

    /**
     * This is not the same animation as the onAnimationStart parameter, which is the one that
     * fired the callback.
     */
    final TranslateAnimation animation;
    final ResponseActivity21 activity;

    PushUpOutListener(ResponseActivity21 activity, TranslateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    public final void onAnimationStart(Animation animation) {
        // The layout is made visible before its animation starts, so the animation plays on a
        // shown view.
        activity.scrollLayout.setVisibility(View.VISIBLE);
        activity.scrollLayout.startAnimation(this.animation);
    }

    public final void onAnimationEnd(Animation animation) {

    }

    public final void onAnimationRepeat(Animation animation) {

    }

}
