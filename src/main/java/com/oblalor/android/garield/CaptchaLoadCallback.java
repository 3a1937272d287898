/*
 * Receives the result of a captcha image request and moves it onto the login activity's UI thread.
 * Success posts a CaptchaImageSetRunnable carrying the bitmap. An error posts a
 * CaptchaLoadErrorRunnable. Either way, view changes happen only inside runOnUiThread.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class CaptchaLoadCallback implements ImageCallback {
    /**
     * Login screen whose captcha views both posted runnables change.
     */
    final LoginActivity activity;

    CaptchaLoadCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Bitmap bitmap, final ImageRequest request) {
        // Set image on UI thread
        activity.runOnUiThread(new CaptchaImageSetRunnable(this, bitmap));
    }

    @Override
    public final void onError() {
        // Alert error on UI thread
        activity.runOnUiThread(new CaptchaLoadErrorRunnable(this));
    }
}
