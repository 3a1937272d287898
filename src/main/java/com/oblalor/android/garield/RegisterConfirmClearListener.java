/*
 * Click listener that empties RegisterActivity's confirm-password field when its clear button is
 * tapped.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterConfirmClearListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterConfirmClearListener(
			final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.confirmPasswordEdit.setText("");
	}
}
