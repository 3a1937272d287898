/*
 * Runs on the UI thread after a failed validation-code request: stops any countdown timer,
 * re-enables the get-code button and toasts the failure message.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.R;
import com.oblalor.im.util.ToastUtil;

final class ValidateCodeFailedRunnable implements Runnable {
	final GetValidateCodeCallback callback;

	ValidateCodeFailedRunnable(GetValidateCodeCallback getValidateCodeCallback) {
		callback = getValidateCodeCallback;
	}

	@Override
	public void run() {
		if (callback.owner.countdownTimer != null) {
			callback.owner.countdownTimer.cancel();
		}
		callback.owner.getCodeButton.setEnabled(true);
		ToastUtil.showToast(callback.owner.getResources().getString(R.string.failed_get_validate_code));
	}
}
