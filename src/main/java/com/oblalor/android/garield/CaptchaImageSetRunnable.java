/*
 * UI-thread task posted by CaptchaLoadCallback.onSuccess; it puts the downloaded captcha bitmap
 * into the login screen's image view and hides the loading spinner.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Runnable for setting image bitmap.
 *
 */
final class CaptchaImageSetRunnable implements Runnable {
    final CaptchaLoadCallback reference;
    /**
     * The image loader's result, shown as received.
     */
    final Bitmap bitmap;

    CaptchaImageSetRunnable(final CaptchaLoadCallback reference,
            final Bitmap bitmap) {
        this.reference = reference;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Set bitmap & hide progress bar
        reference.activity.randomCodeImage.setImageBitmap(this.bitmap);
        reference.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
