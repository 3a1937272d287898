/*
 * Click listener that empties the register screen's confirm-password field by setting its text to
 * the empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterConfirmFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterConfirmFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.confirmPasswordInput.setText("");
	}
}
