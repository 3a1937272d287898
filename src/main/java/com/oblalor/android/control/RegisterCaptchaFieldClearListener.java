/*
 * Click listener that empties the register screen's captcha field by setting its text to null.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCaptchaFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterCaptchaFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.captchaInput.setText(null);
	}
}
