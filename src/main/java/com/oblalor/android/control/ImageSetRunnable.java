/*
 * Runs on the UI thread for HomePageImageCallback and puts a downloaded bitmap into the ImageView
 * that the request targets.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageRequest;
import com.oblalor.android.lib.util.Logger;

final class ImageSetRunnable
    implements Runnable
{
    final Bitmap bitmap;
    final ImageRequest data;
    final HomePageImageCallback listener;

    ImageSetRunnable(HomePageImageCallback homepageimagecallback, Bitmap bitmap1, ImageRequest imagerequest)
    {
        super();
        listener = homepageimagecallback;
        bitmap = bitmap1;
        data = imagerequest;
    }

    public final void run()
    {
        ImageView imageview;
        // The bitmap is dropped when it is null or when the request's target is not an ImageView.
        // instanceof also rejects a null target.
        if (bitmap != null && data.target != null && (data.target instanceof ImageView))
        {
            imageview = (ImageView)data.target;
            if (imageview != null)
            {
                Logger.log("icon", "\u4F7F\u7528\u7684\u7F51\u7EDC");
                imageview.setImageBitmap(bitmap);
            }
        }
    }
}
