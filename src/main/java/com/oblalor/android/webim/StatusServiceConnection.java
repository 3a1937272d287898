/*
 * Connects IMChatRoomActivity to the user status service. On connect it marks the activity bound,
 * takes the service from the UserStatusBinder and refreshes it at once. On disconnect it only
 * clears the bound flag, leaving statusService set.
 */
package com.oblalor.android.webim;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.UserStatusBinder;

final class StatusServiceConnection implements ServiceConnection {
	final IMChatRoomActivity activity;

	StatusServiceConnection(IMChatRoomActivity imChatRoomActivity) {
		this.activity = imChatRoomActivity;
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
		if (activity.statusService != null)
			activity.statusService.refresh();
	}
}
