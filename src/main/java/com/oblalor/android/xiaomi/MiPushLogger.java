/*
 * Forwards messages, with or without a throwable, to Logger.log under the tag MiPushSDK; MiPush
 * registers an instance in its static initializer.
 */
package com.oblalor.android.xiaomi;

import com.oblalor.android.lib.util.Logger;
import com.xiaomi.d.a.e.a_2;

final class MiPushLogger implements a_2 {

	@Override
	public final void a(String msg, Throwable throwable) {
		Logger.log("MiPushSDK", msg, throwable);
	}

	@Override
	public final void a(String msg) {
		Logger.log("MiPushSDK", msg);
	}
}
