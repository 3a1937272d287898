/*
 * Click listener that empties the register screen's email field by setting its text to the empty
 * string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterEmailFieldClearListener implements View.OnClickListener {

	final GJLifeRegisterActivity activity;

	RegisterEmailFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.emailInput.setText("");
	}
}
