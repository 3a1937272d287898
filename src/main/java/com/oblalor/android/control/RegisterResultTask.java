/*
 * Finishes a registration on the UI thread for PhoneRegisterLoginCallback. Success tracks an event
 * with the device id, dismisses the dialog and calls onRegisterSuccess; failure dismisses the
 * dialog and toasts that registration failed.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DeviceUtil;
import com.oblalor.android.data.DataUtils;

final class RegisterResultTask implements Runnable {
	final PhoneRegisterLoginCallback outer;
	final boolean success;
	
	RegisterResultTask(PhoneRegisterLoginCallback outer, boolean success) {
		this.outer = outer;
		this.success = success;
	}

	@Override
	public final void run() {
		if (success) {
			GJApplication.getEventManager().trackEvent(175,
					DeviceUtil.getDeviceId());
			outer.listener.activity.preDismissDialog(671);
			outer.listener.activity.onRegisterSuccess();
		} else {
			outer.listener.activity.preDismissDialog(671);
			DataUtils
					.toast(outer.listener.activity, "注册失败");
		}
	}

}
