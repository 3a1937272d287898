/*
 * Receives the result of a forgot-password captcha image request and hands it to the UI thread.
 * Success goes to CaptchaSuccessRunnable with the bitmap, and failure goes to
 * CaptchaErrorRunnable.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class ForgotPasswordCaptchaCallback implements ImageCallback {
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest request) {
        activity.runOnUiThread(new CaptchaSuccessRunnable(this, bitmap));
    }

    @Override
    public final void onError() {
        activity.runOnUiThread(new CaptchaErrorRunnable(this));
    }
}
