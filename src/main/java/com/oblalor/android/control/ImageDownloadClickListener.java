/*
 * Handles the download button. It logs an analytics event, then downloads the image currently
 * shown, taking its URL from imageUrls at currentIndex.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * 点击下载按钮，下载当前显示的图片
 */
final class ImageDownloadClickListener implements View.OnClickListener
{
    final DisplayContentImageActivity activity;

    ImageDownloadClickListener(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        ClientApplication.getEventManager().logEvent(553);
        DisplayContentImageActivity.downloadImage(
                activity, (String) activity.imageUrls.get(activity.currentIndex));
    }
}
