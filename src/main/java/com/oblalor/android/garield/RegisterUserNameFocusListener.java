/*
 * Shows the user-name clear button on focus when the field holds text and hides it when focus is
 * lost; focusing an empty field leaves the button as it was.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterUserNameFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterUserNameFocusListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean focus) {
		if (focus) {
			if (this.activity.userNameEdit.getText().length() > 0)
				this.activity.userNameClear.setVisibility(View.VISIBLE);
		} else {
			this.activity.userNameClear.setVisibility(View.GONE);
		}
	}
}
