/*
 * bindContact attaches this listener to the favorite layout. On click it calls deliverResume only
 * when the hosting activity is a JobsPostDetailActivity, and otherwise does nothing.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.jobs.control.JobsPostDetailActivity;

final class PostDetailClickListener implements View.OnClickListener {
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	PostDetailClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
	}

	@Override
	public final void onClick(final View v) {
		if (this.mJobsPostDetailRenderer.activity instanceof JobsPostDetailActivity) {
			((JobsPostDetailActivity) this.mJobsPostDetailRenderer.activity).deliverResume();
		}
	}
}
