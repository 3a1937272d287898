/*
 * Waits for an ImageView to be laid out, then builds the sized image URL from its inner area and
 * starts the deferred load, after which the listener unregisters itself. Layout passes in which
 * the view still has no inner size are ignored, so the listener stays attached until a later pass
 * gives it one.
 */
package com.oblalor.common;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.StringUtils;

final class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ImageLoader loader;
    final ImageView view;
    final ImageRequest request;
    final String url;
    final boolean crop;
    final Object loadingImage;
    final Object errorImage;

    ImageSizeListener(ImageLoader loader, ImageView view, ImageRequest request, String url, boolean crop, Object loadingImage, Object errorImage)
    {
        this.loader = loader;
        this.view = view;
        this.request = request;
        this.url = url;
        this.crop = crop;
        this.loadingImage = loadingImage;
        this.errorImage = errorImage;
    }

    @Override
    public final void onGlobalLayout()
    {
        final int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        final int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0 || height <= 0)
            return;

        request.url = (StringUtils.getSizedImageUrl(url, width, height, crop));
        request.tag = ("garield_postimage");
        com.oblalor.android.data.ImageLoader.getInstance().displayImage(request, view, loadingImage, errorImage);
        // Removal is skipped when the observer is no longer alive. Below API 16 only the older,
        // differently named remove method exists, so the method is chosen by SDK level.
        if (view.getViewTreeObserver().isAlive())
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
