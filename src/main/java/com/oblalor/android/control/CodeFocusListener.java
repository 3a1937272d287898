/*
 * Shows the code field's clear button on focus only if the field already holds text, and hides it
 * whenever focus leaves.
 */
package com.oblalor.android.control;

import android.view.View;

final class CodeFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	CodeFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(activity.codeEdit.getText().length()>0){
				activity.codeClearButton.setVisibility(View.VISIBLE);
			}
		}else{
			activity.codeClearButton.setVisibility(View.GONE);
		}
	}

}
