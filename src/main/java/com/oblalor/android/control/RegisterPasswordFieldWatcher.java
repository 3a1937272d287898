/*
 * Text watcher that shows the register password clear button while the watched text is non-empty
 * and hides it when empty. Only onTextChanged reacts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPasswordFieldWatcher implements TextWatcher {
	final GJLifeRegisterActivity activity;

	RegisterPasswordFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable s) {
	}

	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Only the length is checked, so text made of spaces alone still shows the button.
		if (s.length() > 0) {
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearPasswordButton.setVisibility(View.GONE);
	}
}
