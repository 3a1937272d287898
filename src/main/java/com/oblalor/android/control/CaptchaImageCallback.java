/*
 * Receives the result of a captcha image load and posts each outcome to the activity's UI thread
 * as a runnable, because the views changed there must only be touched on that thread.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class CaptchaImageCallback implements ImageCallback {

    final ForgotPasswordActivity activity;

    CaptchaImageCallback(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    @Override
    public final void onError() {
        activity.runOnUiThread(new CaptchaImageErrorRunnable(this));
    }


    @Override
    public final void onSuccess(Bitmap bitmap, ImageRequest imagerequest) {
        activity.runOnUiThread(new CaptchaImageSuccessRunnable(this, bitmap));
    }
}
