/*
 * Drives a navigation slide: setPost switches the activity's post first, the start hides the
 * rendered view behind contentLayout and refreshes the pull texts for the new position, and the
 * end clears the animation and renders the post with showPost.
 */
package com.oblalor.android.details.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.GJMessagePost;

final class SlideAnimationListener implements Animation.AnimationListener {
    final PostDetailActivity activity;

    SlideAnimationListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    public final void setPost(GJMessagePost post) {
        activity.post = post;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.pullRefresh.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.updateTopHeader();
        activity.updateBottomFooter();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.contentLayout.clearAnimation();
        activity.showPost();
    }
}
