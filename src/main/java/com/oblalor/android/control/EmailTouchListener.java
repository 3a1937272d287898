/*
 * On touch, swaps a visible email hint for an inline field error when the address is non-empty and
 * fails the same pattern EmailFocusListener uses.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class EmailTouchListener implements View.OnTouchListener {

	
	final RegisterActivity activity;
	
	EmailTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.emailEdit.setCursorVisible(true);
		if (activity.emailHint.getVisibility() == View.VISIBLE 
				&& !activity.email.equals("")
				&& !activity.email
						.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
			activity.showFieldError(activity.emailEdit, "请填写正确邮箱信息");
			activity.emailHint.setVisibility(View.GONE);
		}
		// Returning false lets normal EditText touch handling continue.
		return false;
	}

}
