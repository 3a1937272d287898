package com.oblalor.android.garield;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Puts the loaded captcha bitmap into the image view and hides the progress bar.
 */
final class ShowBitmapRunnable implements Runnable {
	final RegisterCaptchaLoadCallback owner;
	final Bitmap bitmap;

	ShowBitmapRunnable(final RegisterCaptchaLoadCallback callback,
			final Bitmap bitmap) {
		this.owner = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.owner.registerActivity.randomCodeImage
				.setImageBitmap(this.bitmap);
		this.owner.registerActivity.randomProgressBar
				.setVisibility(View.GONE);
	}
}
