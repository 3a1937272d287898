package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class PhoneRegisterSubmitClickListener implements View.OnClickListener
{
	final RegisterActivity activity;

	PhoneRegisterSubmitClickListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(View v)
	{
		// Both error labels are cleared on each submit, so old errors do not stay on screen.
		activity.phoneErrorView.setVisibility(View.GONE);
		activity.codeErrorView.setVisibility(View.GONE);
		// While the verify section is open and the phone is not yet verified, submission goes
		// through checkStepOne first.
		if (activity.phoneVerifyLayout.getVisibility() == View.VISIBLE
				&& activity.phoneVerifiedView.getVisibility() == View.GONE)
		{
			if (activity.checkStepOne())
			{
				activity.showNextStep();
				GJApplication.getEventManager().onEvent(869);
			}
		} else
		{
			activity.register();
		}
	}
}
