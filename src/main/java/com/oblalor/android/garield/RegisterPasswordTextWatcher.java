package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPasswordTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterPasswordTextWatcher(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	/**
	 * Toggles passwordClear from the watched text: VISIBLE (0) when non-empty, GONE (8) when
	 * empty. The other callbacks do nothing.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s.length() > 0)
			this.activity.passwordClear.setVisibility(0);
		else
			this.activity.passwordClear.setVisibility(8);
	}
}
