package com.oblalor.android.webim;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;
import com.oblalor.android.webim.chat.ChatMessage;
import com.oblalor.android.webim.chat.ChatSession;
import com.oblalor.android.webim.talkdb.ChatMessageStore;

/**
 * Chat room: result of sending a message. A sent message is stored (a new chat with its session);
 * a failed one is marked so that it can be sent again.
 */
final class SendMessageListener implements HttpCompleteListener {
	final IMChatRoomActivity activity;

	SendMessageListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		ChatSession session = (ChatSession) task.tag;
		if (session == null || session.lastMessage == null) {
			return;
		}
		ChatMessage message = session.lastMessage;
		if (task.resultCode == 0) {
			String talkId = session.getTalkId(activity.appContext);
			if (activity.isNewSession) {
				activity.isNewSession = false;
				ChatMessageStore.getInstance().saveSession(activity.appContext, activity.currentUserId, session);
			}
			ChatMessageStore.saveMessage(activity.currentUserId, talkId, message);
		} else {
			message.isSendFailed = true;
		}
		activity.handler.sendEmptyMessage(4098);
	}
}
