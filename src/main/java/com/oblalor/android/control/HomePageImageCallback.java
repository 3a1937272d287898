/*
 * Hands each loaded bitmap and its request to ImageSetRunnable on the activity's UI thread, which
 * sets the bitmap on the request's target. Errors are ignored and leave the view unchanged.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class HomePageImageCallback
    implements ImageCallback
{
    final HomePageActivity activity;

    HomePageImageCallback(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onError()
    {
    }

    public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest)
    {
        activity.runOnUiThread(new ImageSetRunnable(this, bitmap, imagerequest));
    }
}
