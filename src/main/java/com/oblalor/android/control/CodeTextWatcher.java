/*
 * Keeps the code clear button in step with the field: visible while it has any characters, gone
 * once it is empty, including after CodeClearListener wipes it. Only onTextChanged acts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CodeTextWatcher implements TextWatcher {
	
	final RegisterActivity activity;
	
	CodeTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.length()>0){
			activity.codeClearButton.setVisibility(View.VISIBLE);
		}else{
			activity.codeClearButton.setVisibility(View.GONE);
		}
	}

}
