/*
 * Checks the form when the password field gains focus, and checks the password itself when the
 * field loses focus. Each focus change first copies the trimmed phone text into
 * activity.phoneNumber, so the checks below work on the current number.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	RegisterPasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		activity.phoneNumber = activity.phoneEdit.getText().toString().trim();
		if (hasFocus) {
			activity.passwordEdit.setCursorVisible(true);
			// An invalid phone only shows phoneHint here; the empty and length branches below run
			// only after checkPhone(false) has passed.
			if (!activity.checkPhone(false)) {
				activity.phoneHint.setVisibility(View.VISIBLE);
			} else {
				if (activity.passwordHint.getVisibility() == View.VISIBLE
						&& !activity.checkPassword(true)) {
					activity.passwordHint.setVisibility(View.GONE);
				}
				if (activity.isPhoneEmpty()) {
					activity.hidePasswordHints();
					activity.phoneEdit.requestFocus();
					GJApplication.getEventManager().trackEvent(867);
				} else if (activity.isPhoneLengthInvalid()) {
					activity.hidePasswordHints();
					activity.phoneEdit.requestFocus();
					activity.phoneHint.setVisibility(View.VISIBLE);
					GJApplication.getEventManager().trackEvent(867);
				} else {
					activity.hidePhoneHint();
					activity.phoneClearButton.setVisibility(View.GONE);
					GJApplication.getEventManager().trackEvent(870);
				}
			}
		} else {
			if (activity.checkPassword(false)) {
				activity.passwordHint.setVisibility(View.GONE);
			} else {
				activity.passwordHint.setVisibility(View.VISIBLE);
			}
		}

	}

}
