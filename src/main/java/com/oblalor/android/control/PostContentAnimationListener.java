/*
 * Finishes a page change on the post content screen. When the animation ends, the header and
 * footer are hidden, the post is rendered, and the previous and next hints are refreshed.
 * setPostData replaces activity.post directly, so the post to render must be set before the
 * animation ends.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.GJMessagePost;

final class PostContentAnimationListener implements Animation.AnimationListener
{
	final PostContentActivity activity ;

	PostContentAnimationListener(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	public final void setPostData(GJMessagePost post) {
		activity.post = post;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.footerLayout.setVisibility(View.GONE);
		activity.headerLayout.setVisibility(View.GONE);

		activity.renderPost();
		activity.updatePreviousHint() ;
		activity.updateNextHint() ;
	}

}
