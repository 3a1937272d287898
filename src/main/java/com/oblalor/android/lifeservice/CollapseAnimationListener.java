package com.oblalor.android.lifeservice;

import android.view.animation.Animation;

/**
 * Marks the service panel of LifeServiceFragment as collapsed once its animation ends.
 */
final class CollapseAnimationListener implements Animation.AnimationListener {
    final LifeServiceFragment owner;

    CollapseAnimationListener(LifeServiceFragment owner) {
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
        owner.collapsed = true;
    }
}
