package com.oblalor.android.webim;

import android.database.DataSetObserver;

/**
 * Chat list: the chat store changed, so the list is reloaded.
 */
final class UnreadListener extends DataSetObserver {
	final IMUserListActivity activity;

	UnreadListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.handler.sendEmptyMessage(4101);
	}
}
