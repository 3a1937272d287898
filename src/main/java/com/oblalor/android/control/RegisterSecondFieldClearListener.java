package com.oblalor.android.control;

import android.view.View;

final class RegisterSecondFieldClearListener implements View.OnClickListener {

	final GJLifeRegisterActivity activity;

	RegisterSecondFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empties the email input without touching its error view or focus.
	 */
	public final void onClick(final View paramView) {
		this.activity.emailInput.setText("");
	}
}
