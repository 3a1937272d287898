package com.oblalor.android.myinfo.control;

import android.view.View;

/**
 * Refresh button handler that calls refreshPost on currentPost, like RefreshClickListener, but
 * logs no click event first.
 */
final class UntrackedRefreshClickListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	UntrackedRefreshClickListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		this.activity.refreshPost(this.activity.currentPost);
	}
}
