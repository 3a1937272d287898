/*
 * Click handler that always switches the chat list out of edit mode, where EditButtonClickListener
 * toggles it.
 */
package com.oblalor.android.webim;

import android.view.View;

/**
 * Chat list: the bottom button ends edit mode.
 */
final class BottomButtonClickListener implements View.OnClickListener {
	final IMUserListActivity activity;

	BottomButtonClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.editMode = false;
		// The adapter keeps its own edit flag and redraws its rows when it is set.
		activity.conversationAdapter.setEditMode(false);
		activity.refreshEditButton();
	}
}
