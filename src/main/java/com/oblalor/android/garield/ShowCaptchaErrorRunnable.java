/*
 * Reports a failed captcha load with a toast and hides the captcha progress bar, leaving the
 * current image unchanged.
 */
package com.oblalor.android.garield;

import android.view.View;

final class ShowCaptchaErrorRunnable implements Runnable {
	final RegisterCaptchaLoadCallback owner;

	ShowCaptchaErrorRunnable(final RegisterCaptchaLoadCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void run() {
		this.owner.registerActivity.toast("验证码加载失败");
		this.owner.registerActivity.randomProgressBar
				.setVisibility(View.GONE);
	}
}
