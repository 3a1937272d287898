/*
 * Polls once a second whether the app is in the foreground. When the app comes to the front, a
 * user is logged in and there is no live connection, it re-enables the shared IMConnectionManager
 * and reconnects it. Exceptions are swallowed, so the loop never ends.
 */
package com.oblalor.android.webim;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;

final class ForegroundMonitor extends Thread {
	final IMConnectionManager network;
	/**
	 * Starts true, so an app already in front when the thread starts is not treated as a
	 * transition.
	 */
	boolean wasForeground = true;

	private ForegroundMonitor(IMConnectionManager imConnectionManager) {
		this.network = imConnectionManager;
	}

	ForegroundMonitor(IMConnectionManager imConnectionManager, byte unused) {
		this(imConnectionManager);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				boolean isForeground = network.isAppOnForeground();
				if ((isForeground != this.wasForeground) && (isForeground)) {
					Logger.info("IMNetwork", "App on foreground");
					if ((LoginManager.isLoggedIn(GJApplication.getInstance()))
							&& (!this.network.isConnected())) {
						this.network.setAllowed(true);
						this.network.reconnect();
					}
				}
				this.wasForeground = isForeground;
				sleep(1000L);
			} catch (Exception localException) {
			}
		}
	}
}
