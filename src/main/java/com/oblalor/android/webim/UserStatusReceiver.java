package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Chat list: online status of users changed, so the rows are redrawn.
 */
final class UserStatusReceiver extends BroadcastReceiver {
	final IMUserListActivity activity;

	UserStatusReceiver(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (activity.conversationAdapter != null) {
			activity.conversationAdapter.notifyDataSetChanged();
		}
	}
}
