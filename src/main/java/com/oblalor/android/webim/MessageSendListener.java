package com.oblalor.android.webim;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

/**
 * Chat list: when a message batch was sent, the list is reloaded.
 */
final class MessageSendListener implements HttpCompleteListener {
	final IMUserListActivity activity;

	MessageSendListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		activity.handler.sendEmptyMessage(4101);
	}
}
