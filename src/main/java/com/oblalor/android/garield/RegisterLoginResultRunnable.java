/*
 * Applies a registration result: success dispatches event 175 with the device id, closes the
 * progress dialog and finishes the register screen with a result, while failure closes the dialog,
 * shows a toast and may reload the random code.
 */
package com.oblalor.android.garield;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DeviceUtil;

final class RegisterLoginResultRunnable implements Runnable {
	final LoginCallback owner;
	final boolean success;

	RegisterLoginResultRunnable(final LoginCallback callback,
			final boolean success) {
		this.owner = callback;
		this.success = success;
	}

	/**
	 * Both branches close the dialog with 671, the id RegisterResponseListener hides on failure.
	 * Only success finishes the activity.
	 */
	@Override
	public final void run() {
		if (this.success) {
			GJApplication.getEventManager().dispatchEvent(175,
					DeviceUtil.getDeviceId());

			this.owner.owner.activity.dismissProgressDialog();

			this.owner.owner.activity.finishWithResult();
		} else {
			this.owner.owner.activity.dismissProgressDialog();

			this.owner.owner.activity.toast("注册失败");

			// The random code is reloaded only on screens where hasRandomCode is set.
			if (this.owner.owner.activity.hasRandomCode)
				this.owner.owner.activity.loadRandomCode();
		}
	}
}
