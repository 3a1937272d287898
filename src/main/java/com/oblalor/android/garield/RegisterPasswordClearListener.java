/*
 * Empties the registration password field by setting its text to the empty string on click.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterPasswordClearListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterPasswordClearListener(
			final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.passwordEdit.setText("");
	}
}
