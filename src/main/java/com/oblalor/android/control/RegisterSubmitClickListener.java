/*
 * Submit button listener for registration. It clears the four inline error views, hides the soft
 * keyboard for the clicked view's window, then calls submitRegister.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterSubmitClickListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterSubmitClickListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final View v) {
		// The errors are hidden before submitting, so only errors produced by this attempt become
		// visible again.
		this.activity.usernameErrorView.setVisibility(View.GONE);
		this.activity.passwordErrorView.setVisibility(View.GONE);
		this.activity.confirmErrorView.setVisibility(View.GONE);
		this.activity.emailErrorView.setVisibility(View.GONE);
		((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		this.activity.submitRegister();
	}
}
