/*
 * Checks the form in field order when the confirm-password field gains focus, and compares the two
 * passwords when it loses focus. On focus, an empty or wrong-length phone sends focus back to
 * phoneEdit and hides the password hints before any password is checked.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;

final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	ConfirmPasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.confirmPasswordEdit.setCursorVisible(true);
				// Only the first failing check in the chain acts, so a bad phone is reported
				// before a bad password.
				if (activity.isPhoneEmpty()) {
					activity.hidePasswordHints();
					activity.phoneEdit.requestFocus();
					GJApplication.getEventManager().trackEvent(867);
				} else if (activity.isPhoneLengthInvalid()) {
					activity.hidePasswordHints();
					activity.phoneEdit.requestFocus();
					activity.phoneHint.setVisibility(View.VISIBLE);
					GJApplication.getEventManager().trackEvent(867);
				} else if (!activity.checkPassword(false)) {
					activity.passwordHint.setVisibility(View.VISIBLE);
				} else if (!activity.checkConfirmPassword() && activity.confirmPasswordHint.getVisibility() == View.VISIBLE) {
					activity.confirmPasswordHint.setVisibility(View.GONE);
				}
		} else {
			// Both texts are trimmed before comparing, so "abc " and "abc" match; an empty
			// confirmation also shows the hint.
			if (TextUtils.isEmpty(activity.confirmPasswordEdit.getText().toString().trim()) 
					|| !activity.passwordEdit.getText().toString().trim().equals(activity.confirmPasswordEdit.getText().toString().trim())) {
				activity.confirmPasswordHint.setVisibility(View.VISIBLE);
			} else {
				activity.confirmPasswordHint.setVisibility(View.GONE);
			}
		}
	}

}
