/*
 * Chains the home page's find-house animations. When one animation ends, the listener makes its
 * target view visible and starts the next animation on it. A listener built with a null next
 * animation ends the chain, and if its view is the anim layout, it hides that layout and shows
 * voiceFindHouse in its place.
 */
package com.oblalor.android.garield.home;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.garield.R;

final class FindHouseAnimListener implements Animation.AnimationListener {
	
	final HomePageFragment fragment;

	private View animView;
	private Animation animation;

	public FindHouseAnimListener(HomePageFragment fragment, View animView, Animation animation) {
		this.fragment = fragment;
		this.animView = animView;
		this.animation = animation;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.animation != null) {
			if (animView.getVisibility() != View.VISIBLE) {
				animView.setVisibility(View.VISIBLE);
			}
			animView.startAnimation(this.animation);
		}
		if (animView.getId() == R.id.to_voice_find_house_anim_layout
				&& this.animation == null) {
			animView.setVisibility(View.GONE);
			fragment.voiceFindHouse.setVisibility(View.VISIBLE);
		}
	}
}
