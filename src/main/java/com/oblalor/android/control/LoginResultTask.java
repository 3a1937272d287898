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
			RegisterActivity.access$4100(outer.outer.activity, 671);
			outer.outer.activity.onLoginSuccess();
		} else {
			RegisterActivity.access$4300(outer.outer.activity, 671);
			outer.outer.activity.toast("注册失败");
			// Failure shows the toast, then calls access$1800 if refreshOnFail is set, matching
			// the path in RegisterResponseCallback.
			if (outer.outer.activity.refreshOnFail) {
				RegisterActivity.access$1800(outer.outer.activity);
			}
		}
	}

}
