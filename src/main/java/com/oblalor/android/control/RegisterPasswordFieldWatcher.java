package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPasswordFieldWatcher implements TextWatcher {
	final GJLifeRegisterActivity activity;

	RegisterPasswordFieldWatcher(final GJLifeRegisterActivity paramGJLifeRegisterActivity) {
		this.activity = paramGJLifeRegisterActivity;
	}

	public final void afterTextChanged(final Editable paramEditable) {
	}

	public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
	}

	/**
	 * Keeps the password clear button in step with the watched text: visible while it has any
	 * characters, hidden once it is empty.
	 */
	public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1, final int paramInt2, final int paramInt3) {
		if (paramCharSequence.length() > 0) {
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.clearPasswordButton.setVisibility(View.GONE);
	}
}
