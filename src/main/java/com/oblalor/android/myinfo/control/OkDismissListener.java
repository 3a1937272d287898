/*
 * Dialog button handler whose onClick is empty, so pressing the button runs no code of its own.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class OkDismissListener
	implements DialogInterface.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	OkDismissListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
