/*
 * Completion callback for the server delete started by IMUserListActivity.deletePendingSession; it
 * ignores the finished task.
 */
package com.oblalor.android.webim;

import com.oblalor.android.lib.http.HttpCompleteListener;
import com.oblalor.android.lib.http.HttpTask;

final class UserListRequestListener implements HttpCompleteListener {
	final IMUserListActivity activity;

	UserListRequestListener(IMUserListActivity imTalkListActivity) {
		this.activity = imTalkListActivity;
	}

	@Override
	public final void onHttpComplete(HttpTask task) {
	}
}
