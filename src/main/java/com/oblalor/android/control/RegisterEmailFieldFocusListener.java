/*
 * Shows the email clear button when the email field gains focus with text in it, and hides it
 * whenever focus leaves. Focus on an empty field changes nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterEmailFieldFocusListener implements View.OnFocusChangeListener {

	final GJLifeRegisterActivity activity;

	RegisterEmailFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (this.activity.emailInput.getText().length() > 0) {
				this.activity.clearEmailButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.clearEmailButton.setVisibility(View.GONE);
		}
	}
}
