/*
 * Moves the post detail pager to page 1; PostDetailPageChangeListener then selects tab 1 when the
 * page changes.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    TabOneClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.viewPager.setCurrentItem(1);
    }
}
