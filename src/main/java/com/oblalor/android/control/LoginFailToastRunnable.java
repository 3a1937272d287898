/*
 * Reports a failed login from a WeiboLoginListener through the activity that the listener's
 * activity field holds.
 */
package com.oblalor.android.control;

/**
 * Shows a login-failure toast after dismissing dialog 671.
 */
final class LoginFailToastRunnable implements Runnable {

	final WeiboLoginListener owner;

	LoginFailToastRunnable(final WeiboLoginListener listener) {
		this.owner = listener;
	}

	public final void run() {
		this.owner.activity.preDismissDialog(671);
		this.owner.activity.toast("登录失败");
	}
}
