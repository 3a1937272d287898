/*
 * Loads an image for one fixed ImageView on the new-year screen. Success passes the bitmap to
 * ImageScaleRunnable on the UI thread to be sized and shown. An error only clears the activity's
 * finished flag, which the two new-year image callbacks also use.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ImageViewLoadCallback
    implements ImageCallback
{
    final HelloNewYearActivity activity;
    final ImageView view;

    ImageViewLoadCallback(HelloNewYearActivity helloNewYearActivity, ImageView imageview)
    {
        super();
        activity = helloNewYearActivity;
        view = imageview;
    }

    public final void onError()
    {
        activity.finished = false;
    }

    public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest)
    {
        activity.runOnUiThread(new ImageScaleRunnable(this, bitmap));
    }
}
