package com.oblalor.android.webim;

import android.view.View;

/**
 * Chat room: the menu toggle opens or closes the quick-text menu.
 */
final class ToolbarClickListener implements View.OnClickListener {
	final IMChatRoomActivity activity;

	ToolbarClickListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean open = !activity.menuPanel.isShown();
		activity.setMenuVisibility(open ? View.VISIBLE : View.GONE);
		activity.toolbar.setSelected(open);
	}
}
