/*
 * Asks the renderer's hosting activity to show its map; bindHouseDetails installs this on the
 * company address row only when the post has a map address.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class MapClickListener implements View.OnClickListener {
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	MapClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
	}

	@Override
	public final void onClick(final View v) {
		this.mJobsPostDetailRenderer.activity.showMap();
	}
}
