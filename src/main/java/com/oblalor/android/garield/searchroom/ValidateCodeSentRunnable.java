/*
 * Runs on the UI thread after the code was sent. It shows a confirmation dialog without its left
 * button, disables the get-code button, starts the countdown and then calls the owner's onDone.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.garield.R;

final class ValidateCodeSentRunnable implements Runnable {
	final GetValidateCodeCallback callback;

	ValidateCodeSentRunnable(GetValidateCodeCallback getValidateCodeCallback) {
		callback = getValidateCodeCallback;
	}

	@Override
	public void run() {
		callback.owner.showConfirmDialog(callback.owner.getResources().getString(R.string.success_get_validate_code), null);
		if (callback.owner.mLeftBtn != null) {
			callback.owner.mLeftBtn.setVisibility(View.GONE);
		}
		callback.owner.getCodeButton.setEnabled(false);
		ValidateMsmCodeActivity.startCountdown(callback.owner);
		callback.owner.onDone();
	}
}
