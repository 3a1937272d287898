/*
 * Runnable that fades the activity's alertLayout from fully opaque to transparent over 2000 ms,
 * with a FadeAnimListener built on this runnable listening to the animation.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.AlphaAnimation;

class FadeRunnable implements Runnable {

    final AlertAnimationListener holder;

    FadeRunnable(AlertAnimationListener holder) {
        this.holder = holder;
    }

    public final void run() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(new FadeAnimListener(this));
        holder.activity.alertLayout.startAnimation(animation);
    }
}
