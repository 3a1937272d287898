/*
 * Finishes the register flow on the UI thread. A successful login sends event 175 with the device
 * id, closes dialog 671 and finishes the activity with a result. A failure closes the dialog,
 * toasts, and reloads the captcha if the activity has captchaRequired set.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DeviceUtil;

final class RegisterLoginResultRunnable implements Runnable {
	final boolean loginResult;

	final RegisterLoginCallback parent;

	RegisterLoginResultRunnable(final RegisterLoginCallback parent, final boolean loginResult) {
		this.parent = parent;
		this.loginResult = loginResult;
	}

	public final void run() {
		if (this.loginResult) {
			GJApplication.getEventManager().sendEvent(175, DeviceUtil.getDeviceId());
			this.parent.parent.activity.preDismissDialog(671);
			this.parent.parent.activity.finishWithResult();
		} else {
			this.parent.parent.activity.preDismissDialog(671);
			this.parent.parent.activity.toast("注册失败");
			if (this.parent.parent.activity.captchaRequired) {
				this.parent.parent.activity.loadCaptcha();
			}
		}
	}
}
