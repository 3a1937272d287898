package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class RetryLoadPostListener
	implements DialogInterface.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	RetryLoadPostListener(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Confirming delete calls loadPost, the same call the retry dialog makes.
		this.activity.loadPost();
	}
}
