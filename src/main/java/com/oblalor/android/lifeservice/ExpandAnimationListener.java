package com.oblalor.android.lifeservice;

import android.view.animation.Animation;

/**
 * Marks the service panel of LifeServiceFragment as expanded once its animation ends.
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
    final LifeServiceFragment owner;

    ExpandAnimationListener(LifeServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.collapsed = false;
    }
}
