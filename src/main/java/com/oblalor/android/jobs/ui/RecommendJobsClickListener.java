/*
 * Opens RecommendJobsActivity with the whole list parsed by hideGallery, plus category ids read
 * from the renderer's post at click time and extra_from 25. hideGallery attaches this only when
 * there are more than two recommendations. Each element must be Parcelable for the list extra to
 * be written.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.jobs.control.RecommendJobsActivity;

import java.util.ArrayList;

final class RecommendJobsClickListener implements View.OnClickListener {
	final ArrayList mRecommendList;
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	RecommendJobsClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer, final ArrayList list) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
		this.mRecommendList = list;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.mJobsPostDetailRenderer.activity, RecommendJobsActivity.class);
		intent.putExtra("extra_category_id", this.mJobsPostDetailRenderer.post.getCategoryId());
		intent.putExtra("extra_subcategory_id", this.mJobsPostDetailRenderer.post.getSubCategoryId());
		intent.putParcelableArrayListExtra("recommend_jobs", this.mRecommendList);
		intent.putExtra("extra_from", 25);
		this.mJobsPostDetailRenderer.activity.startActivity(intent);
	}
}
