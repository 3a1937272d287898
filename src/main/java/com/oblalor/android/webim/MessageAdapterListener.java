package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.chat.ChatMessage;

/**
 * Chat room: a tap on a failed message sends its text again.
 */
final class MessageAdapterListener implements View.OnClickListener {
	final IMChatRoomActivity activity;

	MessageAdapterListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatMessage message = (ChatMessage) v.getTag();
		if (message != null && !message.isReSended) {
			message.isReSended = true;
			activity.sendMessage(message.content);
		}
	}
}
