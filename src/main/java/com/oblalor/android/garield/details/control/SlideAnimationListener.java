/*
 * Carries a post across a slide animation. setPost makes it the activity's post at once. The start
 * hides the content and refreshes both pull labels, and the end clears the animation and renders
 * the post with showPost.
 */
package com.oblalor.android.garield.details.control;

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
    activity.pullRefreshView.setVisibility(View.GONE);
    activity.loadFailView.setVisibility(View.GONE);
    activity.progressLayout.setVisibility(View.VISIBLE);
    activity.updatePrevLabels();
    activity.updateNextLabels();
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    // do nothing
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // Clears the fill-after transform before showPost hides progressLayout and shows the content.
    activity.progressLayout.clearAnimation();
    activity.showPost();
  }
}
