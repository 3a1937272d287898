/*
 * Reloads the registration captcha on the activity each time the refresh view is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCaptchaRefreshClickListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterCaptchaRefreshClickListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.loadCaptcha();
	}
}
