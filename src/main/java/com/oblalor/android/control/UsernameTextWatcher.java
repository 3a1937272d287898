/*
 * Shows clearPasswordButton while the watched text is non-empty and hides it otherwise. The before
 * and after callbacks are empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UsernameTextWatcher implements TextWatcher {

	final GJLifeLoginActivity activity;

	UsernameTextWatcher(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable s) {
	}

	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (s.length() > 0) {
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			// The early return keeps the GONE call below from overriding VISIBLE.
			return;
		}
		this.activity.clearPasswordButton.setVisibility(View.GONE);
	}
}
