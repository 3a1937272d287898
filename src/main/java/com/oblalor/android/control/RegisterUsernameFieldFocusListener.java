/*
 * Shows the register username clear button when that field gains focus with text in it, and hides
 * it whenever focus leaves. Focus on an empty field leaves the button unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterUsernameFieldFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterUsernameFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
            if (activity.usernameInput.getText().length() > 0) {
                activity.clearUsernameButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearUsernameButton.setVisibility(View.GONE);
        }
	}
}
