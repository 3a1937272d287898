/*
 * Receives image load results for the image viewer. Errors are ignored. A success that has a
 * request is forwarded through runOnUiThread, which runs it at once if already on the UI thread
 * and otherwise posts it there.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ImageLoadCallback implements ImageCallback
{
    final DisplayContentImageActivity activity;

    ImageLoadCallback(DisplayContentImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onError()
    {
    }

    @Override
    public final void onSuccess(final Bitmap bitmap, final ImageRequest image)
    {
        if (image == null)
        {
            return;
        }
        activity.runOnUiThread(new ImageDisplayRunnable(this, bitmap, image));
    }
}
