/*
 * Carries a decoded bitmap and its request onto the UI thread, where run passes both to the image
 * activity's showImage.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageRequest;

final class ImageDisplayRunnable implements Runnable
{
    final ImageLoadCallback parent;
    final Bitmap bitmap;
    final ImageRequest image;

    ImageDisplayRunnable(ImageLoadCallback parent,
            final Bitmap bitmap, final ImageRequest image)
    {
        this.parent = parent;
        this.bitmap = bitmap;
        this.image = image;
    }

    @Override
    public final void run()
    {
        parent.activity.showImage(bitmap, image);
    }
}
