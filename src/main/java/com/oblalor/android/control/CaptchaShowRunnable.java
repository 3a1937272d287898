/*
 * Posted to the UI thread by CaptchaLoadListener.onSuccess: it puts the loaded bitmap into the
 * activity's captcha image view, then sets the captcha row's visibility to GONE.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaShowRunnable implements Runnable {
    final CaptchaLoadListener listener;
    final Bitmap bitmap;

    CaptchaShowRunnable(CaptchaLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.activity.captchaImage.setImageBitmap(bitmap);
        listener.activity.captchaRow.setVisibility(View.GONE);
    }
}
