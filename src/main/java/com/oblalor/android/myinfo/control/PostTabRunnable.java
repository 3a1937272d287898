package com.oblalor.android.myinfo.control;

/**
 * Shows the pager page asked for by the starting intent ("extra_default_page").
 */
final class PostTabRunnable implements Runnable {
    final MemberCenterActivity activity;
    final int page;

    PostTabRunnable(MemberCenterActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(page);
    }
}
