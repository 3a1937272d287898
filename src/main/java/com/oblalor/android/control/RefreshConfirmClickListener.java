/*
 * On confirming refresh-now, reads the selected row's post and sends a refresh-times request for
 * its house_id and type with the fixed remaining arguments. The reply goes to a
 * RefreshResponseCallback, which keeps this listener to reach the menu and its activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.api.ApiRequestSender;
import com.oblalor.android.data.post.GJMessagePost;

/**
 * 确定立即刷新按钮点击。
 * 
 */
final class RefreshConfirmClickListener implements
		DialogInterface.OnClickListener {
	final AgentPostActionMenu menu;

	RefreshConfirmClickListener(AgentPostActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 刷新。
		GJMessagePost postItem = (GJMessagePost) menu.selectedView.getTag();
		ApiRequestSender.getInstance().sendRefreshTimesRequest(new
				RefreshResponseCallback(this),
				postItem.getValueByName("house_id"),
				postItem.getValueByName("type"), 3, 0, null, 1, -1);
	}
}
