/*
 * Wraps a request's callback so that a view shows the outcome. Updates are posted to the main
 * thread through one shared Handler. The wrapped callback is then called directly on whichever
 * thread delivered the result.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a loaded image, or the failure image, in a view on the UI thread, then tells the
 * request's own callback.
 */
final class ImageViewCallback implements ImageCallback {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageRequest request;
    private final ImageView view;
    private final Object failedImage;
    private final ImageCallback inner;

    ImageViewCallback(ImageRequest request, ImageView view, Object failedImage, ImageCallback inner) {
        this.request = request;
        this.view = view;
        this.failedImage = failedImage;
        this.inner = inner;
    }

    @Override
    public void onSuccess(Bitmap bmp, ImageRequest task) {
        // Uses the request passed in here, while onError falls back to the stored request because
        // it receives none.
        handler.post(new ImageViewUpdater(new ImageViewTarget(task, view, bmp)));
        if (inner != null) {
            inner.onSuccess(bmp, task);
        }
    }

    @Override
    public void onError() {
        // Without a failure image the view keeps whatever it already shows, such as the loading
        // image.
        if (failedImage != null) {
            handler.post(new ImageViewUpdater(new ImageViewTarget(request, view, failedImage)));
        }
        if (inner != null) {
            inner.onError();
        }
    }
}
