package com.oblalor.android.webim;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

/**
 * Chat list: when a chat request completes, the list is reloaded.
 */
final class ConversationRequestListener implements HttpCompleteListener {
	final IMUserListActivity activity;

	ConversationRequestListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
		activity.handler.sendEmptyMessage(4101);
	}
}
