/*
 * Runs on the UI thread for ImageViewLoadCallback and shows the bitmap at the screen's short side
 * in width, keeping its aspect ratio.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.GJApplication;

final class ImageScaleRunnable
    implements Runnable
{
    final Bitmap bitmap;
    final ImageViewLoadCallback listener;

    ImageScaleRunnable(ImageViewLoadCallback imageviewloadcallback, Bitmap bitmap1)
    {
        super();
        listener = imageviewloadcallback;
        bitmap = bitmap1;
    }

    public final void run()
    {
        android.view.ViewGroup.LayoutParams layoutparams = listener.view.getLayoutParams();
        layoutparams.width = GJApplication.getScreenShortSide();
        // Height scales by the same factor as width: a 400x200 bitmap on a 1080 short side gets a
        // height of 200 * 2.7 = 540.
        layoutparams.height = (int)((float)bitmap.getHeight() * ((float)GJApplication.getScreenShortSide() / (float)bitmap.getWidth()));
        listener.view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        listener.view.setImageBitmap(bitmap);
    }
}
