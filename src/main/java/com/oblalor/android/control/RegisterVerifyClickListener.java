/*
 * Requests a verification code when checkPhoneInput(false) accepts the phone, hiding the tip and
 * sending event 868 to the event manager. Otherwise it shows the tip and a field error saying the
 * number is not 11 digits.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class RegisterVerifyClickListener implements View.OnClickListener
{
	final RegisterActivity activity;

	RegisterVerifyClickListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.checkPhoneInput(false))
		{
			activity.phoneTipView.setVisibility(View.GONE);
			activity.requestCode();
			GJApplication.getEventManager().onEvent(868);
		} else
		{
			activity.phoneTipView.setVisibility(View.VISIBLE);
			activity.showFieldError(
				activity.phoneInput, "您的手机号码输入错误，非11位");
		}
	}
}
