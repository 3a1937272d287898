/*
 * Keeps the MyWantedJob tab bar in step with the pager: each page change selects the matching tab
 * and then refreshes edit visibility.
 */
package com.oblalor.android.jobs.control;

final class MyJobPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MyWantedJob job;

    MyJobPageChangeListener(MyWantedJob myWantedJob) {
        this.job = myWantedJob;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.job.selectTab(position);
        this.job.updateEditVisibility();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
