package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Contact-service click handler. It logs under the shared button-event key, then hands off to
 * openFeedback.
 */
final class ContactServiceListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	ContactServiceListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		DensityUtil2.onEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "联系客服");
		MemberCenterPostContentActivity.openFeedback(this.activity);
	}
}
