/*
 * On any touch of the login password field, makes the cursor visible. It also hides a shown
 * password error when validatePassword(true) returns false.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {

	final GJLifeLoginActivity activity;

	PasswordTouchListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
        activity.passwordInput.setCursorVisible(true);
        if (activity.passwordErrorView.getVisibility() == View.VISIBLE && !activity.validatePassword(true)) {
            activity.passwordErrorView.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the field still handles the touch.
        return false;
	}
}
