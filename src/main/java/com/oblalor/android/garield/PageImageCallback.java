/*
 * Image-load callback for the viewer pages that moves each loaded bitmap onto the UI thread in a
 * BitmapShowTask; a null request is skipped and errors are ignored.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class PageImageCallback implements ImageCallback {
    final DisplayContentImageActivity activity;

    PageImageCallback(DisplayContentImageActivity context) {
        this.activity = context;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest post) {
        if (post != null) {
            this.activity.runOnUiThread(new BitmapShowTask(this, bitmap, post));
        }
    }

    @Override
    public final void onError() {
    }
}
