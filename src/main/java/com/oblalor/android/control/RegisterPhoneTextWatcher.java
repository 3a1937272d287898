/*
 * Shows clearCodeButton while the watched text is non-empty and hides it once the text becomes
 * empty; the before and after callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class RegisterPhoneTextWatcher implements TextWatcher
{
	final RegisterActivity activity;

	RegisterPhoneTextWatcher(RegisterActivity a)
	{
		activity = a;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// TextUtils.isEmpty also treats a null sequence as empty.
		if (TextUtils.isEmpty(s))
		{
			activity.clearCodeButton.setVisibility(View.GONE);
		} else
		{
			activity.clearCodeButton.setVisibility(View.VISIBLE);
		}
	}

	public final void afterTextChanged(Editable s)
	{
	}
}
