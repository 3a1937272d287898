/*
 * Runs when the cancel-promote confirmation is accepted. It logs an event and asks the host
 * activity to submit action 2 for the post stored as the tag of the menu's selected row.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 确认后调用取消推广接口。
 * 
 */
final class CancelPremierClickListener implements
		DialogInterface.OnClickListener {
	final AgentPostActionMenu menu;

	CancelPremierClickListener(AgentPostActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DensityUtil2.onEvent("bn_cancel_premier");

		this.menu.activity.submitPostAction(
				2,
				(GJMessagePost) this.menu.selectedView.getTag());
	}
}
