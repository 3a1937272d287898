package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UsernameTextWatcher implements TextWatcher {

	final GJLifeLoginActivity activity;

	UsernameTextWatcher(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable paramEditable) {
	}

	public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
	}

	/**
	 * Toggles the password clear button, not the username one. It is visible while the watched
	 * text is non-empty and hidden once it is empty.
	 */
	public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
		if (paramCharSequence.length() > 0) {
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearPasswordButton.setVisibility(View.GONE);
	}
}
