/*
 * Empties the phone field; PhoneTextWatcher then resets the code timer and clears the password.
 */
package com.oblalor.android.control;

import android.view.View;

final class PhoneClearListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	PhoneClearListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.phoneEdit.setText("");
	}

}
