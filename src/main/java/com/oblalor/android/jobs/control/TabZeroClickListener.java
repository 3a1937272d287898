/*
 * Moves the post detail pager to page 0; PostDetailPageChangeListener then selects tab 0 when the
 * page changes.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class TabZeroClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    TabZeroClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.viewPager.setCurrentItem(0);
    }
}
