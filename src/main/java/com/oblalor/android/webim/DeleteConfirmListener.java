package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * Chat list: confirming the delete question deletes the chosen chat.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final IMUserListActivity activity;

	DeleteConfirmListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IMUserListActivity.deletePendingSession(activity);
	}
}
