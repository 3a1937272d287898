package com.oblalor.android.webim;

import android.view.View;

/**
 * Chat list: the title button switches edit mode on and off.
 */
final class EditButtonClickListener implements View.OnClickListener {
	final IMUserListActivity activity;

	EditButtonClickListener(IMUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.editMode = !activity.editMode;
		activity.conversationAdapter.setEditMode(activity.editMode);
		activity.refreshEditButton();
	}
}
