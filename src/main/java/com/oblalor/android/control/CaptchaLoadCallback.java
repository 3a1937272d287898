/*
 * Receives the captcha image load result and forwards it through runOnUiThread. A bitmap is
 * wrapped in CaptchaImageTask and a failure in CaptchaLoadErrorTask, so the activity's views are
 * changed only on the UI thread.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageRequest;

final class CaptchaLoadCallback implements ImageCallback {
	
	final RegisterActivity activity;
	
	CaptchaLoadCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Bitmap bitmap, ImageRequest request) {
		activity.runOnUiThread(new CaptchaImageTask(this, bitmap));
	}

	@Override
	public final void onError() {
		activity.runOnUiThread(new CaptchaLoadErrorTask(this));
	}
	
}
