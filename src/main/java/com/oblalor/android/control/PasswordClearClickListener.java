/*
 * Click listener on the login screen that empties the password field by setting its text to null.
 */
package com.oblalor.android.control;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {

	final GJLifeLoginActivity activity;

	PasswordClearClickListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.passwordInput.setText(null);
	}
}
