/*
 * Refresh button handler. It logs the click under the shared button-event key with the refresh
 * label, then asks the activity to refresh currentPost.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class RefreshClickListener
	implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	RefreshClickListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		DensityUtil2.onEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "刷新");
		this.activity.refreshPost(this.activity.currentPost);
	}
}
