/*
 * Runs on the UI thread to show a loaded captcha bitmap and hide its progress indicator;
 * CaptchaLoadCallback.onSuccess posts it.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageTask implements Runnable {
	
	final CaptchaLoadCallback outer;
	final Bitmap bitmap;
	
	CaptchaImageTask(CaptchaLoadCallback outer, Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		outer.activity.captchaImage.setImageBitmap(bitmap);
		outer.activity.captchaProgress.setVisibility(View.GONE);
	}

}
