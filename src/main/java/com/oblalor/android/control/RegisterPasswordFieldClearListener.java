/*
 * Click listener that empties the register screen's password field by setting its text to the
 * empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterPasswordFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterPasswordFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.passwordInput.setText("");
	}
}
