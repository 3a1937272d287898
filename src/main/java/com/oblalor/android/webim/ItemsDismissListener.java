package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * Chat list options closed: the dialog is dropped so it is built again for the next chat.
 */
final class ItemsDismissListener implements DialogInterface.OnDismissListener {
	final IMUserListActivity activity;

	ItemsDismissListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.removeDialog(4);
	}
}
