package com.oblalor.android.garield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
	 * Toggles passwordClear from the watched text: VISIBLE when non-empty, GONE when
	 * empty. The other callbacks do nothing.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s.length() > 0)
			this.activity.passwordClear.setVisibility(View.VISIBLE);
		else
			this.activity.passwordClear.setVisibility(View.GONE);
	}
}
