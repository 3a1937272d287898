/*
 * Runnable posted to the UI thread by ImageLoadCallback that sets the loaded bitmap on the
 * callback's image view.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;

final class SetBitmapTask
    implements Runnable
{
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    SetBitmapTask(ImageLoadCallback imageloadcallback, Bitmap bitmap1)
    {
        callback = imageloadcallback;
        bitmap = bitmap1;
    }

    public final void run()
    {
        callback.imageView.setImageBitmap(bitmap);
    }
}
