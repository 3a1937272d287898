/*
 * On any touch, shows the confirm-password cursor and hides a visible mismatch hint when
 * checkConfirmPassword is false.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class ConfirmPasswordTouchListener implements View.OnTouchListener {
	
	final RegisterActivity activity;
	
	ConfirmPasswordTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.confirmPasswordEdit.setCursorVisible(true);
		if (activity.confirmPasswordHint.getVisibility() == View.VISIBLE
				&& !activity.checkConfirmPassword()) {
			activity.confirmPasswordHint.setVisibility(View.GONE);
		}
		// Returning false lets the EditText still handle the touch itself.
		return false;
	}

}
