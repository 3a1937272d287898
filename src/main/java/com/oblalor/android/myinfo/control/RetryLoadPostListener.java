/*
 * Dialog button handler that retries by calling loadPost on the activity directly, not through any
 * owner chain.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class RetryLoadPostListener
	implements DialogInterface.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	RetryLoadPostListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.activity.loadPost();
	}
}
