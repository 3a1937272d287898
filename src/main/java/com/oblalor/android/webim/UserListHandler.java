package com.oblalor.android.webim;

import android.os.Handler;
import android.os.Message;

/**
 * Chat list handler: 4100 sets up the views and loads the chats, 4101 reloads them.
 */
final class UserListHandler extends Handler {
	final IMUserListActivity activity;

	UserListHandler(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		if (msg.what == 4100) {
			IMUserListActivity.initViews(activity);
			activity.showState(true, false);
			activity.loadConversations();
		} else if (msg.what == 4101) {
			activity.loadConversations();
		}
	}
}
