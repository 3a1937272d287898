/*
 * Runs on the UI thread after a captcha load fails. It toasts a failure message and sets the
 * captcha row to GONE.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCaptchaErrorRunnable implements Runnable {
	final RegisterCaptchaCallback parent;

	RegisterCaptchaErrorRunnable(final RegisterCaptchaCallback parent) {
		this.parent = parent;
	}

	public final void run() {
		this.parent.activity.toast("验证码加载失败");
		this.parent.activity.captchaRow.setVisibility(View.GONE);
	}
}
