/*
 * Click listener that empties the register screen's username field by setting its text to the
 * empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterUsernameFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterUsernameFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.usernameInput.setText("");
	}
}
