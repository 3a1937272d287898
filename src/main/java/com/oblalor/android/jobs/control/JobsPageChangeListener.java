package com.oblalor.android.jobs.control;

/**
 * 职位页滑动监听器
 */
final class JobsPageChangeListener implements android.support.v4.view.bc {
    final JobsMainActivity activity;
    JobsPageChangeListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final int position, final float positionOffset) {
    }

    @Override
    public void a(final int position) {
        // Only position 1 selects the second tab; 0 and every other position fall back to the
        // first tab.
        switch (position) {
            case 1: {
                activity.selectTab(1);
                break;
            }
            case 0:
            default: {
                activity.selectTab(0);
            }
        }
    }

    @Override
    public void b(final int state) {
    }
}
