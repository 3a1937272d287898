/*
 * Chains two animations in BrokerHeadListActivity. When the first one starts, the close button is
 * shown and runs the given scale animation; when the first one ends, both the close button and the
 * next view are made visible.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleAnimationListener implements Animation.AnimationListener {
	final BrokerHeadListActivity owner;
	final ScaleAnimation animation;
	final View view;

	ScaleAnimationListener(BrokerHeadListActivity owner, ScaleAnimation scaleAnimation, View nextView) {
		this.owner = owner;
		animation = scaleAnimation;
		view = nextView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.closeButton.setVisibility(View.VISIBLE);
		owner.closeButton.startAnimation(this.animation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.closeButton.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}
}
