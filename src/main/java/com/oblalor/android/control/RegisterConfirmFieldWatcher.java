/*
 * Text watcher that toggles the confirm-password clear button after each edit. The button is
 * visible for any non-empty text and gone for empty text.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterConfirmFieldWatcher implements TextWatcher {
	final GJLifeRegisterActivity activity;

	RegisterConfirmFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Only the length is checked, so whitespace counts as text. The before and after callbacks
        // are left empty.
        if (s.length() > 0) {
            activity.clearConfirmButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearConfirmButton.setVisibility(View.GONE);
        }
	}

	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	public final void afterTextChanged(final Editable s) {
	}
}
