/*
 * Dialog button handler that reloads the post through loadPost, reaching the activity via its
 * ShowConfirmRunnable and that runnable's MemberDataCallback.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ConfirmRetryListener
	implements DialogInterface.OnClickListener
{
	final ShowConfirmRunnable owner;

	ConfirmRetryListener(ShowConfirmRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.owner.owner.activity.loadPost();
	}
}
