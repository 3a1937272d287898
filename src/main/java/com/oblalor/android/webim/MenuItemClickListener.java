package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chat room: a quick-text menu item is sent as a message and the menu closes.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final IMChatRoomActivity activity;

	MenuItemClickListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.sendMessage((String) parent.getItemAtPosition(position));
		activity.setMenuVisibility(View.GONE);
		activity.toolbar.setSelected(false);
	}
}
