/*
 * Empties the activity's codeInput field on click; nothing else in the form changes.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterClearClickListener implements View.OnClickListener
{
	final RegisterActivity activity;

	RegisterClearClickListener(RegisterActivity a)
	{
		activity = a;
	}

	@Override
	public final void onClick(View v)
	{
		activity.codeInput.setText("");
	}
}
