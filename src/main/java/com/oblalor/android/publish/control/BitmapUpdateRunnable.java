/*
 * Carries one bitmap to the UI thread and, when run, passes it to the activity held by the load
 * callback that created it.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;

final class BitmapUpdateRunnable implements Runnable {
    final BitmapLoadCallback callback;
    final Bitmap bitmap;

    BitmapUpdateRunnable(BitmapLoadCallback cb, Bitmap bmp) {
        super();
        callback = cb;
        bitmap = bmp;
    }

    public final void run() {
        callback.activity.updateBitmapInImageView(bitmap);
    }
}
