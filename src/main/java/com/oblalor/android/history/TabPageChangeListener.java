/*
 * Keeps the tab bar in step with the pager by passing the index of each selected page to
 * HistoryActivity.selectTab. Pages 0 to 3 are the browse, filter, search and tel pages that the
 * tab click listeners switch to. Any other index is ignored, and the scroll callbacks do nothing.
 */
package com.oblalor.android.history;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    TabPageChangeListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float arg2, int arg3) {
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                HistoryActivity activity = this.activity;
                activity.selectTab(0);
                break;
            case 1:
                activity = this.activity;
                activity.selectTab(1);
                break;
            case 2:
                activity = this.activity;
                activity.selectTab(2);
                break;
            case 3:
                activity = this.activity;
                activity.selectTab(3);
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    final HistoryActivity activity;
}
