/*
 * Watches the phone field: any text shows the clear button, and emptying the field resets the
 * verification code timer, hides the button and wipes the password field.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PhoneTextWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	PhoneTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			activity.phoneClearButton.setVisibility(View.VISIBLE);
		} else {		
			// When emptied, resetCodeTimer runs first. The clear button is then hidden and
			// passwordEdit is wiped as well.
			activity.resetCodeTimer();
			activity.phoneClearButton.setVisibility(View.GONE);
			// Wiping passwordEdit also fires PasswordInputWatcher, which hides the password clear
			// button and hint.
			activity.passwordEdit.setText("");
		}
	}

}
