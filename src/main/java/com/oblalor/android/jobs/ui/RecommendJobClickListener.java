/*
 * Opens JobsPostDetailActivity for one recommended job. The category and subcategory ids come from
 * the post the renderer holds when the click happens, while the puid comes from the JobsRecommend
 * captured when the slot was bound. extra_from is 25, the source value for which the renderer
 * hides its recommendation and company-jobs sections.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.data.JobsRecommend;

final class RecommendJobClickListener implements View.OnClickListener {
	final JobsRecommend jobsRecommend;
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	RecommendJobClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer, final JobsRecommend recommendJobs) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
		this.jobsRecommend = recommendJobs;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.mJobsPostDetailRenderer.activity, JobsPostDetailActivity.class);
		intent.putExtra("extra_category_id", this.mJobsPostDetailRenderer.post.getCategoryId());
		intent.putExtra("extra_subcategory_id", this.mJobsPostDetailRenderer.post.getSubCategoryId());
		intent.putExtra("puid", this.jobsRecommend.getPuid());
		intent.putExtra("extra_from", 25);

		this.mJobsPostDetailRenderer.activity.startActivity(intent);
	}
}
