/*
 * Opens CompanyJobListActivity for the company behind the post the renderer holds when the click
 * happens. It sends the post id and the company_id field as ints, a fixed title and extra_from 25.
 * When the hosting activity's source is 1, it first records a tracking event chosen by category.
 * showCompanyPost installs this listener on the company-jobs row only when source is not 25.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.data.datamodel.CategoryNode;
import com.oblalor.android.lib.util.StringUtils;

import java.util.HashMap;

final class CompanyJobsClickListener implements View.OnClickListener {
	final JobsPostDetailRenderer mJobsPostDetailRenderer;

	CompanyJobsClickListener(final JobsPostDetailRenderer jobsPostDetailRenderer) {
		this.mJobsPostDetailRenderer = jobsPostDetailRenderer;
	}

	@Override
	public final void onClick(final View v) {
		// The event id depends on category: 2 tracks 591, 3 tracks 594, and any other category
		// tracks nothing.
		if (this.mJobsPostDetailRenderer.activity.source == 1) {
			if (this.mJobsPostDetailRenderer.post.getCategoryId() == 2) {
				GJApplication.getEventManager().trackEvent(591);
			} else if (this.mJobsPostDetailRenderer.post.getCategoryId() == 3) {
				GJApplication.getEventManager().trackEvent(594);
			}
			final HashMap<String, String> map = new HashMap<String, String>();
			final CategoryNode categoryNode = AppDataCache.findCategoryInList(AppDataCache.loadCategories(),
					this.mJobsPostDetailRenderer.post.getCategoryId());
			final String mSmallCategoryName = this.mJobsPostDetailRenderer.activity.smallCategoryName;
			map.put("大类名称", (categoryNode == null) ? "" : categoryNode.getName());
			map.put("小类名称", mSmallCategoryName);
		}
		final Intent intent = new Intent(this.mJobsPostDetailRenderer.activity, CompanyJobListActivity.class);
		// parseInt falls back to 0, so a missing or non-numeric id or company_id is sent as 0
		// rather than throwing.
		intent.putExtra("extra_job_post_id", StringUtils.parseInt(this.mJobsPostDetailRenderer.post.getId(), 0));
		intent.putExtra("extra_company_id",
				StringUtils.parseInt(this.mJobsPostDetailRenderer.post.getValueByName("company_id"), 0));
		intent.putExtra("extra_title", "公司其他职位信息");
		intent.putExtra("extra_from", 25);
		this.mJobsPostDetailRenderer.activity.startActivity(intent);
	}
}
