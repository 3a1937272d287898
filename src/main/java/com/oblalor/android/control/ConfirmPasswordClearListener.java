/*
 * Empties the confirm-password field on click; the text change lets ConfirmPasswordTextWatcher
 * hide the clear button.
 */
package com.oblalor.android.control;

import android.view.View;

final class ConfirmPasswordClearListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	ConfirmPasswordClearListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmPasswordEdit.setText("");
	}

}
