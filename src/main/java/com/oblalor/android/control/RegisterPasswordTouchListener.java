/*
 * On touch, shows the password cursor and hides a visible password hint when checkPassword(true)
 * is false; returning false lets the field still receive the touch.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class RegisterPasswordTouchListener implements View.OnTouchListener {
	
	final RegisterActivity activity;
	
	RegisterPasswordTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.passwordEdit.setCursorVisible(true);
		if (activity.passwordHint.getVisibility() == View.VISIBLE && !activity.checkPassword(true)) {
			activity.passwordHint.setVisibility(View.GONE);
		}
		return false;
	}

}
