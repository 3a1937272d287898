/*
 * Shows or hides the email clear button with the field's contents; emptying the field also hides
 * the email hint, since an empty address counts as acceptable.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EmailTextWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	EmailTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Any non-empty text shows the button and leaves the hint to the focus and touch
		// listeners.
		if(s.length()>0){
			activity.emailClearButton.setVisibility(View.VISIBLE);
		}else {
			activity.emailClearButton.setVisibility(View.GONE);
			activity.emailHint.setVisibility(View.GONE);
		}
	}

}
