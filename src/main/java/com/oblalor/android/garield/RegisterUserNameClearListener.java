/*
 * Click listener tied to one RegisterActivity that keeps no state of its own and touches only that
 * activity's userNameEdit.
 */
package com.oblalor.android.garield;

import android.view.View;

final class RegisterUserNameClearListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterUserNameClearListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empties userNameEdit when the clear button is clicked.
	 */
	@Override
	public final void onClick(final View view) {
		this.activity.userNameEdit.setText("");
	}
}
