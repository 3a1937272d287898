package com.oblalor.android.myinfo.control;

import android.view.View;

final class ReportClickListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	ReportClickListener(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Runs the same refreshPost call as the refresh button, but logs no tracking event.
		this.activity.refreshPost(this.activity.currentPost);
	}
}
