/*
 * Submit button handler that starts registration directly through RegisterActivity.register.
 */
package com.oblalor.android.control;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;

	SubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.register();
	}

}
