/*
 * Runnable that MemberDataCallback uses when a failed request offers no retry; it shows the
 * activity's cancelMessage under the tip title.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

final class ShowAlertRunnable
	implements Runnable
{
	final MemberDataCallback owner;

	ShowAlertRunnable(MemberDataCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.activity.showAlertDialog(this.owner.activity.getResources().getString(R.string.tip_title), this.owner.activity.cancelMessage, null);
	}
}
