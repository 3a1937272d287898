/*
 * Click handler for the image activity that shows or hides its bottom bar and back button
 * together, and keeps the activity's ready flag true exactly while they are shown.
 */
package com.oblalor.android.garield;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	final DisplayContentImageActivity activity;

	ImageClickListener(DisplayContentImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The bottom layout's visibility alone picks the branch, and the back button is set to
		// match it.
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
