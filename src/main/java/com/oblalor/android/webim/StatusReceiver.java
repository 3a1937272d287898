/*
 * Receives broadcasts for an open chat room. The post-chat-room message action hands the
 * serialized ChatSession extra to the activity, and any other action only refreshes the peer's
 * status icon.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.data.constant.IActionLib;
import com.oblalor.android.webim.chat.ChatSession;

/**
 * Chat room receiver: shows a message received for this chat, or refreshes the peer's online icon.
 */
final class StatusReceiver extends BroadcastReceiver {
	final IMChatRoomActivity activity;

	StatusReceiver(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts are dropped after the room is destroyed and before its message adapter
		// exists.
		if (activity.destroyed || activity.messageAdapter == null) {
			return;
		}
		if (IActionLib.ACTION_WEB_IM_MSG_TO_POST_CHAT_ROOM.equals(intent.getAction())) {
			activity.onMessageReceived((ChatSession) intent.getSerializableExtra("recv_webim_result"));
		} else {
			activity.updateStatusIcon();
		}
	}
}
