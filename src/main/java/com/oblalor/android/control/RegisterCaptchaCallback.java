/*
 * Image-load callback for the register captcha that moves both outcomes onto the UI thread.
 * Success posts CaptchaLoadedRunnable with the bitmap, and an error posts
 * RegisterCaptchaErrorRunnable.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class RegisterCaptchaCallback implements ImageCallback {
	final GJLifeRegisterActivity activity;

	RegisterCaptchaCallback(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(final Bitmap bitmap, final ImageRequest request) {
		activity.runOnUiThread(new CaptchaLoadedRunnable(this, bitmap));
	}

	public final void onError() {
		activity.runOnUiThread(new RegisterCaptchaErrorRunnable(this));
	}
}
