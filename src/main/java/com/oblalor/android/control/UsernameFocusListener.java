/*
 * Adjusts the username field's helpers when its focus changes. Gaining focus shows the cursor,
 * then either the clear button or a required-username popup. Losing focus hides the clear button
 * and shows the inline error only when the trimmed text is empty.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

final class UsernameFocusListener implements View.OnFocusChangeListener {
	final GJLifeLoginActivity activity;

	UsernameFocusListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            activity.usernameInput.setCursorVisible(true);
            if (activity.usernameInput.getText().length() > 0) {
                activity.clearUsernameButton.setVisibility(View.VISIBLE);
            } else if (activity.usernameErrorView.getVisibility() == View.VISIBLE
                    && activity.usernameInput.getText().toString().trim().length() == 0) {
                activity.usernameErrorView.setVisibility(View.GONE);
                activity.showErrorPopup(activity.usernameInput, "请输入用户名");
            }
        } else {
            activity.clearUsernameButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activity.usernameInput.getText().toString().trim())) {
                activity.usernameErrorView.setVisibility(View.GONE);
            } else {
                activity.usernameErrorView.setVisibility(View.VISIBLE);
            }
        }

	}
}
