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
		// When true, the tip hides and event 868 is logged; otherwise the 11-digit error is shown
		// on the phone field.
		if (com.oblalor.android.control.RegisterActivity.access$4700(activity))
		{
			activity.phoneTipView.setVisibility(View.GONE);
			com.oblalor.android.control.RegisterActivity.access$5800(activity);
			GJApplication.getEventManager().onEvent(868);
		} else
		{
			activity.phoneTipView.setVisibility(View.VISIBLE);
			com.oblalor.android.control.RegisterActivity.access$2800(activity, 
				activity.phoneInput, "您的手机号码输入错误，非11位");
		}
	}
}
