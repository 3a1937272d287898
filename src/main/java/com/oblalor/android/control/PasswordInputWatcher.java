/*
 * Reacts to changes in the password text: empty text hides both the clear button and the password
 * hint, and any text shows the clear button and leaves the hint as it is.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordInputWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	PasswordInputWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty treats both null and zero length as empty.
		if (TextUtils.isEmpty(s)) {
			activity.passwordClearButton.setVisibility(View.GONE);
			activity.passwordHint.setVisibility(View.GONE);
	
		} else {
			activity.passwordClearButton.setVisibility(View.VISIBLE);
		}
	}

}
