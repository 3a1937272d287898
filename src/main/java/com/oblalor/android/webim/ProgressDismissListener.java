package com.oblalor.android.webim;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Progress dialog of the chat screens closed: the chat room stops waiting for its post.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final Activity activity;

	ProgressDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity instanceof IMChatRoomActivity) {
			((IMChatRoomActivity) activity).loadingPost = false;
		}
	}
}
