package com.oblalor.android.webim;

import android.content.DialogInterface;

import com.oblalor.android.webim.talkdb.ChatMessageStore;

/**
 * Chat list options of a chat: the first opens the chat, the second asks to delete it.
 */
final class ItemsClickListener implements DialogInterface.OnClickListener {
	final IMUserListActivity activity;

	ItemsClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.pendingResult == null) {
			return;
		}
		if (which == 0) {
			ChatMessageStore.openChat(activity, activity.userId, activity.pendingResult.getSessionKey(activity), 0);
		} else {
			activity.confirmDeleteChat();
		}
	}
}
