package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.ui.photoview.OnViewTapListener;

/**
 * Same toggle as ImageClickListener, triggered by a tap on the photo. ready follows the
 * visibility of the bars.
 */
final class PhotoTapListener implements OnViewTapListener {
	final DisplayContentImageActivity activity;

	PhotoTapListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewTap() {
		if (activity.bottomLayout.getVisibility() == View.VISIBLE) {
			activity.ready = false;
			activity.bottomLayout.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.GONE);
		} else {
			activity.ready = true;
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.backButton.setVisibility(View.VISIBLE);
		}
	}
}
