/*
 * On a touch, makes the phone cursor visible and, only while the phone tip is showing, rechecks
 * the phone input. While the verify section is open and unverified, an invalid number swaps the
 * tip for a field error saying it is not 11 digits. Returning false lets the touch continue.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class RegisterPhoneTouchListener implements View.OnTouchListener
{
	final RegisterActivity activity;

	RegisterPhoneTouchListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		activity.phoneInput.setCursorVisible(true);
		if (activity.phoneTipView.getVisibility() == View.VISIBLE)
		{
			if (!activity.checkPhoneInput(true))
			{
				activity.phoneTipView.setVisibility(View.GONE);
			}

			if (activity.phoneVerifyLayout.getVisibility() == View.VISIBLE
					&& activity.phoneVerifiedView.getVisibility() == View.GONE
					&& activity.isPhoneInvalid())
			{
				activity.showFieldError(
					activity.phoneInput, "您的手机号码输入错误，非11位");
				activity.phoneTipView.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
