/*
 * Receives the result of an image load for the register screen and moves both outcomes onto the UI
 * thread: a loaded bitmap goes to ShowBitmapRunnable and an error goes to
 * ShowCaptchaErrorRunnable.
 */
package com.oblalor.android.garield;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class RegisterCaptchaLoadCallback implements ImageCallback {
    final RegisterActivity registerActivity;

    RegisterCaptchaLoadCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest imageRequest) {
        this.registerActivity.runOnUiThread(new ShowBitmapRunnable(this, bitmap));
    }

    @Override
    public final void onError() {
        this.registerActivity.runOnUiThread(new ShowCaptchaErrorRunnable(this));
    }
}
