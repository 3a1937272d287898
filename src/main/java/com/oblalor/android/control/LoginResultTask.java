/*
 * Finishes registration on the UI thread once the follow-up login reports back. Success tracks an
 * event with the device id and calls onLoginSuccess; failure toasts that registration failed.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DeviceUtil;

final class LoginResultTask implements Runnable {
	
	final LoginCheckCallback outer;
	final boolean success;

	LoginResultTask(LoginCheckCallback outer, boolean success) {
		this.outer = outer;
		this.success = success;
	}

	@Override
	public final void run() {
		if(success) {
			GJApplication.getEventManager().trackEvent(
					175, DeviceUtil.getDeviceId());
			// Both branches dismiss the dialog first, before handing off to the activity.
			outer.outer.activity.preDismissDialog(671);
			outer.outer.activity.onLoginSuccess();
		} else {
			outer.outer.activity.preDismissDialog(671);
			outer.outer.activity.toast("注册失败");
			// Failure shows the toast, then calls loadCaptcha if refreshOnFail is set, matching
			// the path in RegisterResponseCallback.
			if (outer.outer.activity.refreshOnFail) {
				outer.outer.activity.loadCaptcha();
			}
		}
	}

}
