/*
 * Click listener on the login screen that empties the username field by setting its text to null.
 */
package com.oblalor.android.control;

import android.view.View;

final class UsernameClearClickListener implements View.OnClickListener {
	final GJLifeLoginActivity activity;

	UsernameClearClickListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		this.activity.usernameInput.setText(null);
	}
}
