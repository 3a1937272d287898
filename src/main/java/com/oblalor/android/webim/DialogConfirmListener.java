package com.oblalor.android.webim;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirm button of the chat screens' dialogs: the chat list deletes the chosen chat, the chat room
 * tries to fetch its post again.
 */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	DialogConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity instanceof IMUserListActivity) {
			IMUserListActivity.deletePendingSession((IMUserListActivity) activity);
		} else {
			((IMChatRoomActivity) activity).onContactClick();
		}
	}
}
