/*
 * Runnable that MemberDataCallback uses for result codes 1 and 3; it shows retryMessage in a
 * confirm dialog whose button calls loadPost.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class ShowConfirmRunnable
	implements Runnable
{
	final MemberDataCallback owner;

	ShowConfirmRunnable(MemberDataCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.showConfirmDialog(this.owner.activity.getResources().getString(R.string.tip_title), this.owner.activity.retryMessage, new ConfirmRetryListener(this), null);
	}
}
