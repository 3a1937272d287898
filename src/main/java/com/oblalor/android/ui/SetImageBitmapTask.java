/*
 * Runs on the UI thread after CategoryIconLoadCallback posts it, and puts the loaded bitmap into
 * the request's target view. It does nothing when the bitmap is null or the target is null or not
 * an ImageView.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageRequest;

final class SetImageBitmapTask implements Runnable {
    final CategoryIconLoadCallback owner;
    final Bitmap bitmap;
    final ImageRequest request;

    SetImageBitmapTask(CategoryIconLoadCallback callback, Bitmap anotherBitmap, ImageRequest anotherRequest) {
        owner = callback;
        bitmap = anotherBitmap;
        request = anotherRequest;
    }

    @Override
    public final void run() {
        if (bitmap != null && request.target != null && request.target instanceof ImageView) {
            ImageView imageView = (ImageView) request.target;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
