/*
 * Checks activity.email against a pattern of a local part, @, a domain, and one or two endings
 * among com, cn, org, edu and hk.
 */
package com.oblalor.android.control;

import android.view.View;

final class EmailFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	EmailFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.emailEdit.setCursorVisible(true);
			// On focus, a non-empty address that fails the pattern gets an inline field error, and
			// the hint is hidden.
			if (!activity.email.equals("")
					&& !activity.email
							.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")) {
				activity.showFieldError(activity.emailEdit, "请填写正确邮箱信息");
				activity.emailHint.setVisibility(View.GONE);
			}
		} else {
			if (!activity.email.equals("")
					&& activity.email
							.matches("^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$")
					|| activity.email.equals("")) {
				activity.emailHint.setVisibility(View.GONE);
			} else {
				activity.emailHint.setVisibility(View.VISIBLE);
			}

		}

	}

}
