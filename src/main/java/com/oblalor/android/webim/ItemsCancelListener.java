package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * Chat list options cancelled: forgets the chosen chat.
 */
final class ItemsCancelListener implements DialogInterface.OnCancelListener {
	final IMUserListActivity activity;

	ItemsCancelListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.pendingResult = null;
	}
}
