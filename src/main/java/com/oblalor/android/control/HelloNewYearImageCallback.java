/*
 * Is the counterpart of HelloNewYearIconCallback for the second image. Success sets loading and
 * stores the drawable, and whichever callback succeeds last resets both flags and posts message 2.
 * For example, if the icon arrived first, finished is already true, so this success posts
 * floorIndex and itemIndex.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

/**
 * Stores the item's icon_hit image, loaded by preloadSecondaryImage, in normalDrawables under key. It shares the loading and
 * finished flags with HelloNewYearIconCallback.
 */
final class HelloNewYearImageCallback implements ImageCallback
{
    final HelloNewYearActivity activity;
    final int floorIndex;
    final int itemIndex;
    final String key;

    HelloNewYearImageCallback(HelloNewYearActivity helloNewYearActivity, String key, int floorIndex, int itemIndex)
    {
        super();
        activity = helloNewYearActivity;
        this.key = key;
        this.floorIndex = floorIndex;
        this.itemIndex = itemIndex;
    }

    public final void onError()
    {
        // Failure clears only loading and leaves finished as the icon callback set it, then posts
        // message 1 to show the error view.
        activity.loading = false;
        Log.v("ganji", "hello new year data onError");
        activity.postMessage(1, 0, 0, null);
    }

    public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest)
    {
        activity.loading = true;
        activity.normalDrawables.put(key, new BitmapDrawable(activity.context.getResources(), bitmap));
        // both images are ready
        if (activity.loading && activity.finished)
        {
            activity.loading = false;
            activity.finished = false;
            activity.postMessage(2, floorIndex, itemIndex, null);
        }
    }
}
