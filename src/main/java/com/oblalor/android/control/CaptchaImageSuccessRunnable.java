/*
 * Runs on the UI thread after a captcha image loads. It shows the bitmap in the code image view
 * and hides the progress indicator.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageSuccessRunnable implements Runnable {

    final CaptchaImageCallback callback;
    /**
     * Bitmap delivered by the image loader, held until run.
     */
    final Bitmap bitmap;

    CaptchaImageSuccessRunnable(CaptchaImageCallback captchaimagecallback, Bitmap bitmap1) {
        callback = captchaimagecallback;
        bitmap = bitmap1;
    }

    @Override
    public final void run() {
        callback.activity.codeIcon.setImageBitmap(bitmap);
        callback.activity.captchaProgress.setVisibility(View.GONE);
    }
}
