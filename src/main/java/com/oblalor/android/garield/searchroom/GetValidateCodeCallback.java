/*
 * Handles the reply to a validation-code request for ValidateMsmCodeActivity, and does nothing
 * once that activity is finishing. Status 0 sets codeSent and posts ValidateCodeSentRunnable,
 * which starts the countdown. Any other status or a parse error cancels the countdown timer,
 * re-enables the get-code button and shows a toast; a failed transport does the same through
 * ValidateCodeFailedRunnable.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.R;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.im.util.ToastUtil;

final class GetValidateCodeCallback extends RequestHandler {
	final ValidateMsmCodeActivity owner;

	GetValidateCodeCallback(ValidateMsmCodeActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		if (!owner.isFinishing()) {
			super.onHttpComplete(task);
		}
	}

	@Override
	public final void onTaskResult(HttpTask msmTask) {
		if (!owner.isFinishing()) {
			// A failed transport or a null body is handled by ValidateCodeFailedRunnable on the UI
			// thread.
			if ((msmTask.resultCode == 0) && (msmTask.body != null)) {
				String temp = StreamUtils.readString((InputStream) msmTask.body);
				try {
					JSONObject jsonObject = new JSONObject(temp);
					int status = jsonObject.optInt("status");
					String tip = jsonObject.optString("errDetail");
					if (status == 0) {
						// Set before posting so PhoneTextWatcher keeps the button disabled
						// during the countdown.
						owner.codeSent = true;
						owner.runOnUiThread(new ValidateCodeSentRunnable(this));
					} else {
						if (owner.countdownTimer != null) {
							owner.countdownTimer.cancel();
						}
						owner.getCodeButton.setEnabled(true);
						if (tip != null) {
							ToastUtil.showToast(tip);
						}
					}
				} catch (Exception e) {
					if (owner.countdownTimer != null) {
						owner.countdownTimer.cancel();
					}
					owner.getCodeButton.setEnabled(true);
					ToastUtil.showToast(owner.getResources().getString(R.string.failed_get_validate_code));
					e.printStackTrace();
				}
			} else {
				owner.runOnUiThread(new ValidateCodeFailedRunnable(this));
			}
		}
	}
}
