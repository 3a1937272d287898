package com.oblalor.android.webim;

import android.view.View;

/**
 * Chat room: a tap on the contact bar opens the post.
 */
final class ContactClickListener implements View.OnClickListener {
	final IMChatRoomActivity activity;

	ContactClickListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onContactClick();
	}
}
