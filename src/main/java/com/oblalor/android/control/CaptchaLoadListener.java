/*
 * Receives captcha image load results and hands each outcome to the login activity through
 * runOnUiThread, as CaptchaShowRunnable or CaptchaErrorRunnable, because both of them change
 * views.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class CaptchaLoadListener implements ImageCallback {

    final GJLifeLoginActivity activity;

    CaptchaLoadListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap, ImageRequest request) {
        activity.runOnUiThread(new CaptchaShowRunnable(this, bitmap));
    }

    @Override
    public void onError() {
        activity.runOnUiThread(new CaptchaErrorRunnable(this));
    }
}
