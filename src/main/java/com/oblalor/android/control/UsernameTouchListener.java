/*
 * On any touch of the login username field, shows the cursor. If the username error is visible
 * while the field is blank or whitespace-only, it hides that error and shows an error popup
 * anchored on the field instead.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class UsernameTouchListener implements View.OnTouchListener {
	final GJLifeLoginActivity activity;

	UsernameTouchListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
        activity.usernameInput.setCursorVisible(true);
        if (activity.usernameErrorView.getVisibility() == View.VISIBLE
                && activity.usernameInput.getText().toString().trim().length() == 0) {
            activity.usernameErrorView.setVisibility(View.GONE);
            activity.showErrorPopup(activity.usernameInput, "请输入用户名");
        }
        // Returns false so the touch still reaches the field.
        return false;
	}
}
