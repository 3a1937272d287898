package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterUsernameFieldWatcher implements TextWatcher {

	final GJLifeRegisterActivity activity;

	RegisterUsernameFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable paramEditable) {
	}

	public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
	}

	/**
	 * Shows the username clear button while the watched text has any characters, spaces included,
	 * and hides it when the text is empty.
	 */
	public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
		if (paramCharSequence.length() > 0) {
			this.activity.clearUsernameButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearUsernameButton.setVisibility(View.GONE);
	}
}
