/*
 * When run, shows a short toast whose text comes from the given string resource id, resolved
 * through the menu's host activity; it is meant to be posted to the UI thread.
 */
package com.oblalor.android.control;

import android.widget.Toast;

/**
 * 吐丝。
 * 
 */
final class ToastMessageRunnable implements Runnable {
	final AgentPostActionMenu menu;
	final int messageId;

	ToastMessageRunnable(AgentPostActionMenu menu, int stringId) {
		this.menu = menu;
		this.messageId = stringId;
	}

	@Override
	public final void run() {
		Toast.makeText(menu.activity, menu.activity.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
	}
}
