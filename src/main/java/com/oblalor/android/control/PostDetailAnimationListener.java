/*
 * Drives the page-change animation on the post detail screen. When it starts, the refresh and
 * loading views are hidden, the content is shown, and both pull texts are updated. When it ends,
 * the animation is cleared from the content and the current post is shown.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.GJMessagePost;

final class PostDetailAnimationListener implements Animation.AnimationListener
{
	final PostDetailActivity activity ;

	PostDetailAnimationListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Replaces activity.post outright. The pager and load listeners call this just before
	 * showPageWithAnimation.
	 */
	public final void setPost(GJMessagePost post) {
		activity.post = post;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.refreshView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);

		activity. updatePullDownText();
		activity. updatePullUpText();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity. contentLayout.clearAnimation();
		activity. showPost();
	}
}
