/*
 * Empties the verification code field on click; the resulting text change lets CodeTextWatcher
 * hide this button.
 */
package com.oblalor.android.control;

import android.view.View;

final class CodeClearListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	CodeClearListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.codeEdit.setText(null);
	}

}
