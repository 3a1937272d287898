package com.oblalor.android.control;

import android.view.View;

final class RegisterFirstFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterFirstFieldClearListener(final GJLifeRegisterActivity paramGJLifeRegisterActivity) {
		this.activity = paramGJLifeRegisterActivity;
	}

	/**
	 * Empties the username field and leaves its error view and focus as they are.
	 */
	public final void onClick(final View paramView) {
		this.activity.usernameInput.setText("");
	}
}
