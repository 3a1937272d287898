/*
 * Shows the confirm-password clear button when that field gains focus with text in it, and hides
 * it whenever focus leaves. Focus on an empty field changes nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterConfirmFieldFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterConfirmFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (this.activity.confirmPasswordInput.getText().length() > 0) {
				this.activity.clearConfirmButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.clearConfirmButton.setVisibility(View.GONE);
		}
	}
}
