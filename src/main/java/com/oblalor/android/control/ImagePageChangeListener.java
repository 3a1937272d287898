/*
 * Keeps the image viewer in step with the pager. On each page selection it records the index,
 * updates the counter text and shows the failure view only for images marked as failed. It then
 * hides the controls and lets the activity refresh the current page.
 */
package com.oblalor.android.control;

import android.view.View;

final class ImagePageChangeListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final DisplayContentImageActivity activity;

    ImagePageChangeListener(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position)
    {
        activity.currentIndex = position;
        // For position 2 of 5 images the text reads 第3张  (共5张).
        activity.indexText.setText("第" 
                + (activity.currentIndex + 1) + "张" +
                "  (共" + activity.imageUrls.size() + "张)");
        Boolean loaded = (Boolean) activity.loadedStates.get(activity.imageUrls.get(position));
        // A missing state counts as not failed, so an image still loading hides the failure view.
        if (loaded == null || loaded)
        {
            activity.failedView.setVisibility(View.GONE);
        }
        else
        {
            activity.failedView.setVisibility(View.VISIBLE);
        }
        // In full screen all controls are hidden through the activity.
        if (activity.fullScreen)
        {
            DisplayContentImageActivity.setControlsVisible(activity, false);
        }
        else
        {
            // 翻页时只隐藏底部栏
            if (activity.bottomBar.getVisibility() == View.VISIBLE)
            {
                activity.bottomBar.setVisibility(View.GONE);
            }
        }
        activity.updateCurrentPage();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // do nothing
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // do nothing
    }
}
