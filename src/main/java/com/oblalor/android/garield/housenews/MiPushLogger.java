/*
 * Passes each log message, with its throwable when one is given, to the app Logger under the fixed
 * tag "MiPushSDK".
 */
package com.oblalor.android.garield.housenews;

import com.oblalor.android.lib.util.Logger;

/**
 * 小米推送的日志工具类
 */
final class MiPushLogger implements com.xiaomi.d.a.e.a_2 {

	@Override
	public final void a(String content, Throwable t) {
		Logger.log("MiPushSDK", content, t);
	}

	@Override
	public final void a(String content) {
		Logger.log("MiPushSDK", content);
	}
}
