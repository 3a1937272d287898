/*
 * Item-click handler for the chat list: a tap on a row holding a ChatSession opens that chat
 * through ChatMessageStore with the activity's userId.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.talkdb.ChatMessageStore;

/**
 * Chat list: a tapped chat opens its chat room (not in edit mode).
 */
final class ConversationItemClickListener implements AdapterView.OnItemClickListener {
	final IMUserListActivity activity;

	ConversationItemClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Taps are ignored while editing, when rows are removed through their remove buttons
		// instead, and on rows that are not ChatSession objects.
		if (!activity.editMode && item instanceof ChatSession) {
			ChatMessageStore.openChat(activity, activity.userId, ((ChatSession) item).getSessionKey(activity), 0);
		}
	}
}
