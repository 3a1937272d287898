/*
 * Opens JobsPostDetailActivity for a tapped recommended job, passing the activity's category,
 * subcategory and source along with the job's puid.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.jobs.data.JobsRecommend;

final class RecommendJobItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendJobsActivity activity;

    RecommendJobItemClickListener(RecommendJobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list position indexes recommendJobs directly, so the list must have no header rows
        // that shift positions.
        JobsRecommend recommendJob = (JobsRecommend) this.activity.recommendJobs.get(position);
        // A null entry gives no action.
        if (recommendJob != null) {
            Intent intent_job_detail = new Intent(this.activity, JobsPostDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an
            // Activity context.
            intent_job_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_job_detail.putExtra("extra_category_id", this.activity.categoryId);
            intent_job_detail.putExtra("extra_subcategory_id", this.activity.subcategoryId);
            intent_job_detail.putExtra("puid", recommendJob.getPuid());
            intent_job_detail.putExtra("extra_from", this.activity.fromSource);
            // The activity is started through mContext, not through the activity itself.
            this.activity.mContext.startActivity(intent_job_detail);
        }
    }
}
