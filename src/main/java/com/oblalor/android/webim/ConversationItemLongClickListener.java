/*
 * Long-press handler for the chat list: a ChatSession row becomes the activity's pending chat
 * before the options dialog opens.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.webim.chat.ChatSession;

/**
 * Chat list: a long press on a chat offers its options (dialog 4).
 */
final class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final IMUserListActivity activity;

	ConversationItemLongClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ChatSession) {
			// Set before showDialog so ItemsClickListener finds the chat when an option is picked.
			activity.pendingResult = (ChatSession) item;
			activity.showDialog(4);
			// Returning true consumes the press, so no ordinary item click follows it.
			return true;
		}
		return false;
	}
}
