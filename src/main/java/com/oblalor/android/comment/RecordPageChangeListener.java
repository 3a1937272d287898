/*
 * Keeps CommentRecordActivity's tab header in step with the ViewPager: selecting page 0 or 1 calls
 * showTab with that index, other positions are ignored, and scroll callbacks do nothing.
 */
package com.oblalor.android.comment;

class RecordPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final CommentRecordActivity activity;

    RecordPageChangeListener(CommentRecordActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageSelected(int position) {
        if (position == 0) {
            activity.showTab(0);
        } else if (position == 1) {
            activity.showTab(1);
        }
    }
}
