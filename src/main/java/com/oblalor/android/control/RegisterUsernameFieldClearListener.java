package com.oblalor.android.control;

import android.view.View;

final class RegisterUsernameFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterUsernameFieldClearListener(final GJLifeRegisterActivity paramGJLifeRegisterActivity) {
		this.activity = paramGJLifeRegisterActivity;
	}

	/**
	 * Empties the username field and leaves its error view and focus as they are.
	 */
	public final void onClick(final View paramView) {
		this.activity.usernameInput.setText("");
	}
}
