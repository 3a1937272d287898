package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MessageActivity;
import com.oblalor.android.webim.chat.ChatMessage;

/**
 * Chat room of system messages: a tapped message opens the page of its system message type.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final IMChatRoomActivity activity;

	MessageItemClickListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMessage message = (ChatMessage) parent.getItemAtPosition(position);
		if (message != null) {
			MessageActivity.openTargetPage(activity, message.msgType);
		}
	}
}
