/*
 * Shows the register password clear button when that field gains focus with text in it, and hides
 * it whenever focus leaves. Focus on an empty field changes nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterPasswordFieldFocusListener implements View.OnFocusChangeListener {

	final GJLifeRegisterActivity activity;

	RegisterPasswordFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (this.activity.passwordInput.getText().length() > 0) {
				this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.clearPasswordButton.setVisibility(View.GONE);
		}
	}
}
