/*
 * Runs on the UI thread to put a loaded bitmap into the ImageView held by the AdapterImageCallback
 * that posted it.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;

final class SetBitmapRunnable implements Runnable {
    final AdapterImageCallback callback;
    final Bitmap bitmap;

    SetBitmapRunnable(AdapterImageCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.callback.imageView.setImageBitmap(this.bitmap);
    }
}
