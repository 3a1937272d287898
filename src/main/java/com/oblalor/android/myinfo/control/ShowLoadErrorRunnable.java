/*
 * Runnable used when a parsed response has a positive Code; it shows the same tip-titled
 * cancelMessage alert as ShowAlertRunnable.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class ShowLoadErrorRunnable
	implements Runnable
{
	final MemberDataCallback owner;

	ShowLoadErrorRunnable(MemberDataCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.showAlertDialog(this.owner.activity.getResources().getString(R.string.tip_title), this.owner.activity.cancelMessage, null);
	}
}
