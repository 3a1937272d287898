/*
 * Connects the conversation list to the user status service. Connecting sets serviceBound, takes
 * the service from the UserStatusBinder and calls updateStatus. Disconnecting only clears
 * serviceBound, so onDestroy then skips unbindService.
 */
package com.oblalor.android.webim;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.UserStatusBinder;

final class UserListServiceConnection implements ServiceConnection {
	final IMUserListActivity activity;

	UserListServiceConnection(IMUserListActivity imTalkListActivity) {
		this.activity = imTalkListActivity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.serviceBound = false;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.serviceBound = true;
		UserStatusBinder statusBinder = (UserStatusBinder) service;
		activity.statusService = statusBinder.getService();
		activity.updateStatus();
	}
}
