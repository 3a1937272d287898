package com.oblalor.android.ui;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageRequest;

/**
 * Runs on the UI thread and puts a loaded action image into the request's own ImageView.
 */
final class ActionImageRunnable implements Runnable {
    final ActionImageCallback callback;
    final Bitmap bitmap;
    final ImageRequest request;

    ActionImageRunnable(ActionImageCallback callback, Bitmap bitmap, ImageRequest request) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.imageView.setImageBitmap(this.bitmap);
    }
}
