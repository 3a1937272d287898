/*
 * Reacts to focus changes on the registration form. Gaining focus makes the code input's cursor
 * visible, checks a non-empty phone number, and hides the code tip when checkCodeInput(true)
 * returns false. Losing focus hides the code tip when checkCodeInput(false) returns true and shows
 * it otherwise.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class RegisterFocusChangeListener implements View.OnFocusChangeListener
{
	final RegisterActivity activity;

	RegisterFocusChangeListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			activity.codeInput.setCursorVisible(true);

			// When isPhoneEmpty() returns false, an invalid phone shows the tip instead of running
			// the steps below.
			if (!activity.isPhoneEmpty())
			{

				if (activity.isPhoneInvalid())
				{
					activity.phoneTipView.setVisibility(View.VISIBLE);
				} else
				{
					activity.hidePhoneHint();
					activity.phoneClearButton.setVisibility(View.GONE);
					GJApplication.getEventManager().onEvent(870);
				}
			}

			if (!activity.checkCodeInput(true) && activity.codeTipView.getVisibility() == View.VISIBLE)
			{
				activity.codeTipView.setVisibility(View.GONE);
			}
		} else
		{
			boolean vinEmpty = activity.checkCodeInput(false);
			if (vinEmpty)
			{
				activity.codeTipView.setVisibility(View.GONE);
			} else
			{
				activity.codeTipView.setVisibility(View.VISIBLE);
			}
		}
	}
}
