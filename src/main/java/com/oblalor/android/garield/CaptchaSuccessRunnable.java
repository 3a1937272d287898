/*
 * Runs on the UI thread with a loaded captcha bitmap. It puts the bitmap in the activity's captcha
 * image view, then hides the progress bar that was shown while loading.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaSuccessRunnable implements Runnable {
    final Bitmap bitmap;
    final ForgotPasswordCaptchaCallback callback;

    CaptchaSuccessRunnable(ForgotPasswordCaptchaCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        callback.activity.randomCodeImage.setImageBitmap(bitmap);
        callback.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
