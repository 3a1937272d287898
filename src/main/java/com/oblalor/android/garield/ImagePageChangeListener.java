/*
 * Keeps the image viewer in step with the pager. Each selected page is stored as currentIndex and
 * the index text is refreshed. The extra page after the last image hides the bottom bar, shows the
 * back button and loads agent info. Image pages show both bars only once the activity is ready.
 * The two scroll callbacks are empty.
 */
package com.oblalor.android.garield;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Page-change listener for the image pager; b and the two-argument a do nothing.
 */
final class ImagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final DisplayContentImageActivity activity;
    ImagePageChangeListener(DisplayContentImageActivity context) {
        this.activity = context;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float f, int offsetPixels) {
    }

    /**
     * 页面确定时
     */
    @Override
    public final void onPageSelected(int position) {
        boolean isReadyShow = true;
        this.activity.currentIndex = position;
        this.activity.updateIndexText();
        // 最后一页为帖子详情页
        if (position == this.activity.imageCount) {
            DensityUtil2.onEvent("pviewer_lastpage_show");
            this.activity.bottomLayout.setVisibility(View.GONE);
            this.activity.backButton.setVisibility(View.VISIBLE);
            this.activity.loadAgentInfo();
        } else {
            // On image pages, the bottom bar and back button appear only once ready is set.
            isReadyShow = this.activity.ready;
            this.activity.bottomLayout.setVisibility(isReadyShow ? View.VISIBLE : View.GONE);
            this.activity.backButton.setVisibility(isReadyShow ? View.VISIBLE : View.GONE);
        }
        if (this.activity.initialIndexPending) {
            DisplayContentImageActivity.clearInitialIndexPending(this.activity, false);
        }
        
    }
}
