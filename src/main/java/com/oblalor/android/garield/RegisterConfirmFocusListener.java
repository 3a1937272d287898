/*
 * Shows the confirm-password clear button on focus only when the field already has text, and hides
 * it whenever focus leaves.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterConfirmFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterConfirmFocusListener(
			final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View view, final boolean focus) {
		if (focus) {
			// Gaining focus on an empty field leaves the button's visibility unchanged.
			if (this.activity.confirmPasswordEdit.getText().length() > 0)
				this.activity.confirmPasswordClear.setVisibility(View.VISIBLE);
		} else {
			this.activity.confirmPasswordClear.setVisibility(View.GONE);
		}
	}
}
