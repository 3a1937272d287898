/*
 * On any touch, makes the code input's cursor visible and hides a showing code tip when
 * checkCodeInput(true) returns false. Returning false leaves the touch to the view's normal
 * handling.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class RegisterPanelTouchListener implements View.OnTouchListener
{
	final RegisterActivity activity;

	RegisterPanelTouchListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		activity.codeInput.setCursorVisible(true);
		if (activity.codeTipView.getVisibility() == View.VISIBLE)
		{
			if (!activity.checkCodeInput(true))
			{
				activity.codeTipView.setVisibility(View.GONE);
			}
		}
		return false;
	}
}
