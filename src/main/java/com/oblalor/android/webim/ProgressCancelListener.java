package com.oblalor.android.webim;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Progress dialog of the chat screens cancelled: the chat room stops waiting for its post.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	ProgressCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity instanceof IMChatRoomActivity) {
			((IMChatRoomActivity) activity).loadingPost = false;
		}
	}
}
