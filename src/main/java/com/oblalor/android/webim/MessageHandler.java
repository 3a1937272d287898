package com.oblalor.android.webim;

import android.os.Handler;
import android.os.Message;

/**
 * Chat room handler: 4097 sets up the views and loads the stored messages, 4098 redraws the list
 * after a send result, 4099 shows a fetched post, 4100 reports a failed post fetch.
 */
final class MessageHandler extends Handler {
	final IMChatRoomActivity activity;

	MessageHandler(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		case 4097:
			activity.initViews();
			activity.loadMessages();
			break;
		case 4098:
			activity.messageAdapter.notifyDataSetChanged();
			break;
		case 4099:
			activity.fillPostInfo();
			if (activity.loadingPost) {
				activity.loadingPost = false;
				activity.removeDialog(8192);
				activity.openPostDetail();
			}
			break;
		case 4100:
			if (activity.loadingPost) {
				activity.loadingPost = false;
				activity.removeDialog(8192);
				activity.showDialog(8193);
			}
			break;
		default:
			break;
		}
	}
}
