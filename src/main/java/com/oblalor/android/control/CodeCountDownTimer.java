/*
 * Drives the cooldown of the get-code button. Each tick disables the button and the phone field
 * and shows the seconds left, and finishing re-enables both and restores the button text and
 * colour.
 */
package com.oblalor.android.control;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import com.oblalor.android.ColorRes;
import com.oblalor.android.StringRes;

final class CodeCountDownTimer extends CountDownTimer {
	
	final RegisterActivity activity;

	public CodeCountDownTimer(RegisterActivity activity, long millisInFuture,
			long countDownInterval) {
		// The duration is fixed here at 300000 ms (300 seconds), with a tick every 1000 ms.
		super(300000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setSelected(false);
		activity.getCodeButton.setText(StringRes.getVerifyCode);
		activity.getCodeButton.setTextColor(activity.getResources().getColor(ColorRes.getCodeText));
		activity.phoneEdit.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setSelected(true);
		// Integer division shows whole seconds, so 299500 ms left reads as 299.
		activity.getCodeButton.setText(millisUntilFinished / 1000L + "秒后重试");
		activity.getCodeButton.setTextColor(Color.LTGRAY);
		activity.phoneEdit.setEnabled(false);
		activity.phoneClearButton.setVisibility(View.GONE);
	}

}
