/*
 * Shows the captcha clear button when the captcha field gains focus with text in it, and hides it
 * whenever focus leaves. Focus arriving on an empty field leaves the button as it was.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCaptchaFieldFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterCaptchaFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (this.activity.captchaInput.getText().length() > 0) {
				this.activity.clearCaptchaButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.clearCaptchaButton.setVisibility(View.GONE);
		}
	}
}
