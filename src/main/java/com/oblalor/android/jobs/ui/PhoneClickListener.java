/*
 * Hands the post the renderer holds at click time to the hosting activity's callPhone; bindContact
 * attaches this to the call button only when the post has at least one phone.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	PhoneClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
	}

	@Override
	public final void onClick(final View v) {
		this.mJobsPostDetailRenderer.activity.callPhone(this.mJobsPostDetailRenderer.post);
	}
}
