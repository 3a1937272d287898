/*
 * Keeps the login screen's password hints in step with focus. Gaining focus may show the clear
 * button and the username error. Losing focus hides the clear button and shows or hides the
 * password error based on validatePassword(false).
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
	final GJLifeLoginActivity activity;

	PasswordFocusListener(final GJLifeLoginActivity owner) {
		this.activity = owner;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            if (activity.passwordInput.getText().length() > 0) {
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
            }
            // When the password field gains focus while the username is blank or whitespace-only,
            // the username error is shown.
            if (TextUtils.isEmpty(activity.usernameInput.getText().toString().trim())) {
                activity.usernameErrorView.setVisibility(View.VISIBLE);
            } else if (activity.passwordErrorView.getVisibility() == View.VISIBLE
                    && !activity.validatePassword(true)) {
                // A shown password error is hidden when validatePassword(true) returns false.
                activity.passwordErrorView.setVisibility(View.GONE);
            }
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
            if (activity.validatePassword(false)) {
                activity.passwordErrorView.setVisibility(View.GONE);
            } else {
                activity.passwordErrorView.setVisibility(View.VISIBLE);
            }
        }
	}
}
