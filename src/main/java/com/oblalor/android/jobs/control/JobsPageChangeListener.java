/*
 * Keeps the tab state of JobsMainActivity in step with its ViewPager; only page selection is
 * handled, and the scroll callbacks do nothing.
 */
package com.oblalor.android.jobs.control;

/**
 * 职位页滑动监听器
 */
final class JobsPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final JobsMainActivity activity;
    JobsPageChangeListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        switch (position) {
            case 1: {
                activity.selectTab(1);
                break;
            }
            // Page 0 and any other position fall back to tab 0, so only position 1 selects the
            // second tab.
            case 0:
            default: {
                activity.selectTab(0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
