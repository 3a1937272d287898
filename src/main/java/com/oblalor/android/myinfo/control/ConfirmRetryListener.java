package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ConfirmRetryListener
	implements DialogInterface.OnClickListener
{
	final ShowConfirmRunnable owner;

	ConfirmRetryListener(ShowConfirmRunnable paramShowConfirmRunnable)
	{
		this.owner = paramShowConfirmRunnable;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Retry reaches the activity through two owner links.
		this.owner.owner.activity.loadPost();
	}
}
