/*
 * Ties the floating panel's visibility to the list activity's two slide animations: the panel is
 * shown as slideOutAnim starts and hidden once slideInAnim ends.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

final class PostListAnimationListener implements Animation.AnimationListener {

    final CategoryPostListActivity activity;

    PostListAnimationListener(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Animations are compared by identity, so any other animation that uses this listener
        // changes nothing.
        if (animation == activity.slideInAnim) {
            activity.floatPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (animation == activity.slideOutAnim) {
            activity.floatPanel.setVisibility(View.VISIBLE);
        }
    }

}
