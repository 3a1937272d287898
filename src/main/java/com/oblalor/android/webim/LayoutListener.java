package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.lib.ui.LayoutChangeListener;

/**
 * Chat room layout listener: the keyboard coming up closes the quick-text menu; either way the list
 * scrolls to the last message.
 */
final class LayoutListener implements LayoutChangeListener {
	final IMChatRoomActivity activity;

	LayoutListener(IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPanelShown() {
		if (activity.menuPanel != null) {
			activity.setMenuVisibility(View.GONE);
			activity.toolbar.setSelected(false);
		}
		onPanelHidden();
	}

	@Override
	public final void onPanelHidden() {
		if (activity.messageList != null && activity.messageAdapter != null) {
			activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
		}
	}
}
