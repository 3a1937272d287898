/*
 * Shows passwordClear when the password field gains focus with text, and hides it when focus is
 * lost; gaining focus while the field is empty leaves it unchanged.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterPasswordFocusListener(
			final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View view, final boolean focus) {
		if (focus) {
			if (this.activity.passwordEdit.getText().length() > 0)
				this.activity.passwordClear.setVisibility(View.VISIBLE);
		} else {
			this.activity.passwordClear.setVisibility(View.GONE);
		}
	}
}
