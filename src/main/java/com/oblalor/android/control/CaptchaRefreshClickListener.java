/*
 * Reloads the registration captcha on each click by delegating to RegisterActivity.loadCaptcha.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaRefreshClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	CaptchaRefreshClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadCaptcha();
	}

}
