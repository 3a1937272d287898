package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterCaptchaFieldWatcher implements TextWatcher {
	final GJLifeRegisterActivity activity;

	RegisterCaptchaFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable paramEditable) {
	}

	public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
	}

	/**
	 * Shows the captcha clear button while the watched text is non-empty and hides it as soon as
	 * the text becomes empty.
	 */
	public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
		if (paramCharSequence.length() > 0) {
			this.activity.clearCaptchaButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearCaptchaButton.setVisibility(View.GONE);
	}
}
