/*
 * When the push-down animation starts, this listener hides the close button and makes the title
 * cover transparent. It then posts a FinishActivityRunnable on the owner's handler.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.garield.R;

final class PushDownAnimationListener implements Animation.AnimationListener {
	final BrokerHeadListActivity owner;

	PushDownAnimationListener(BrokerHeadListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.closeButton.setVisibility(View.GONE);
		owner.titleCover.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
		// The runnable is posted 100 ms after the start rather than run at once, and nothing here
		// waits for onAnimationEnd.
		owner.handler.postDelayed(new FinishActivityRunnable(this), 100L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}
}
