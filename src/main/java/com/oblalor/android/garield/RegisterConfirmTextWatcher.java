/*
 * Text watcher that toggles the confirm-password clear button on each edit, using only
 * onTextChanged.
 */
package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterConfirmTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterConfirmTextWatcher(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Only the new length matters here. Any text shows the button and deleting down to zero
		// characters hides it, whatever the focus state.
		if (s.length() > 0)
			this.activity.confirmPasswordClear.setVisibility(View.VISIBLE);
		else
			this.activity.confirmPasswordClear.setVisibility(View.GONE);
	}
}
