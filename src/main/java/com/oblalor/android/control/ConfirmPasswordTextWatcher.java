/*
 * Shows the confirm-password clear button while the field has text and hides it when the field is
 * empty; the before and after callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ConfirmPasswordTextWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	ConfirmPasswordTextWatcher(RegisterActivity activity) {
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
		// Length is checked on every change, so the clear button and backspace both hide it.
		if(s.length()>0){
			activity.confirmPasswordClearButton.setVisibility(View.VISIBLE);}
		else{
			activity.confirmPasswordClearButton.setVisibility(View.GONE);
		}
	}

}
