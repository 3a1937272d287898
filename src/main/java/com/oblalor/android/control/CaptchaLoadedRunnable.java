/*
 * Runs on the UI thread once a captcha image has loaded. It puts the bitmap into the register
 * activity's captcha image view, then sets the captcha row to GONE.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaLoadedRunnable implements Runnable {
	final Bitmap bitmap;
	final RegisterCaptchaCallback parent;

	CaptchaLoadedRunnable(final RegisterCaptchaCallback parent, final Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

	public final void run() {
		this.parent.activity.captchaImage.setImageBitmap(this.bitmap);
		this.parent.activity.captchaRow.setVisibility(View.GONE);
	}
}
