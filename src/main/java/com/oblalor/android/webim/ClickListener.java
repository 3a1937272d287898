package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.chat.ChatSession;

/**
 * Chat list in edit mode: the remove button of a row asks to delete that chat.
 */
final class ClickListener implements View.OnClickListener {
	final IMUserListActivity activity;

	ClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pendingResult = (ChatSession) v.getTag();
		activity.showDialog(0);
	}
}
