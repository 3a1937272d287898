/*
 * Receives the result of an image load and, on success, hands the bitmap to the owning activity on
 * its UI thread; load errors are ignored.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class BitmapLoadCallback implements ImageCallback {
    final PubBaseTemplateActivity activity;

    BitmapLoadCallback(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void onError() {
    }

    public final void onSuccess(final Bitmap bmp, ImageRequest request) {
        // Posting through runOnUiThread keeps the view update on the UI thread whichever thread
        // delivers this callback.
        activity.runOnUiThread(new BitmapUpdateRunnable(this, bmp));
    }
}
