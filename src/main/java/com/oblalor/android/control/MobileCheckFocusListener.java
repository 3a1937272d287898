/*
 * Checks the phone field as focus enters and leaves; on leaving, checkPhone(false) decides whether
 * phoneHint shows.
 */
package com.oblalor.android.control;

import android.view.View;

final class MobileCheckFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	MobileCheckFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.phoneEdit.setCursorVisible(true);
			// On focus, a visible hint is hidden when checkPhone(true) fails; otherwise, on step
			// two with a wrong-length number, an inline error replaces the hint.
			if (activity.phoneHint.getVisibility() == View.VISIBLE
					&& !activity.checkPhone(true)) {
				activity.phoneHint.setVisibility(View.GONE);
			} else if (activity.secondStepLayout.getVisibility() == View.VISIBLE
					&& activity.firstStepLayout.getVisibility() == View.GONE
					&& activity.isPhoneLengthInvalid() ) {
				activity.showFieldError(activity.phoneEdit,"您的手机号码输入错误，非11位");
				activity.phoneHint.setVisibility(View.GONE);
			}

		} else {
			if (activity.checkPhone(false)) {
				activity.phoneHint.setVisibility(View.GONE);
			} else {
				activity.phoneHint.setVisibility(View.VISIBLE);
			}

		}

	}

}
