package com.oblalor.android.control;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

final class NextStepClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	NextStepClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tipView.setVisibility(View.GONE);
		activity.emailHint.setVisibility(View.GONE);
		// The screen advances only when step one is visible and step two is gone. Any other state
		// goes straight to register.
		if (activity.firstStepLayout.getVisibility() == View.VISIBLE
				&& activity.secondStepLayout.getVisibility() == View.GONE) {

			// The keyboard is hidden before showNextStep swaps the layouts.
			InputMethodManager inMethMgr = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);// 隐藏输入法
			inMethMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			activity.showNextStep();
			GJApplication.getEventManager().trackEvent(871);
		} else {
			activity.register();
		}
	}

}
