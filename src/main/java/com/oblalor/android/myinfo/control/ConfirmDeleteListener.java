package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ConfirmDeleteListener
	implements DialogInterface.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	ConfirmDeleteListener(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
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
