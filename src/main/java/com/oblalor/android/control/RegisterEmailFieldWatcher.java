/*
 * Text watcher that shows the email clear button while the watched text is non-empty and hides it
 * once the text is empty. Only onTextChanged reacts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterEmailFieldWatcher implements TextWatcher {

	final GJLifeRegisterActivity activity;

	RegisterEmailFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable s) {
	}

	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Only the length is checked, so whitespace alone keeps the button visible.
		if (s.length() > 0) {
			this.activity.clearEmailButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearEmailButton.setVisibility(View.GONE);
		}
	}
}
