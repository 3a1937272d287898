/*
 * Maps pager page changes to the detail screen's tabs: page 1 selects tab 1, and any other page,
 * including 0, selects tab 0.
 */
package com.oblalor.android.jobs.control;

final class PostDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final JobsPostDetailActivity activity;

    PostDetailPageChangeListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The adapter has two pages, so the default case covers page 0.
        switch (position) {
            case 1:
                this.activity.selectTab(1);
                return;
            default:
                this.activity.selectTab(0);
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
