/*
 * Dialog button handler that records the click and then reloads the post through loadPost on the
 * activity.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class DeleteResumeListener
	implements DialogInterface.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	DeleteResumeListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The MobclickAgent event goes out only when flavorW is set, while event 169 is tracked
		// every time before loadPost runs.
		if (GJApplication.flavorW)
		{
			MobclickAgent.onEvent(this.activity, "MyResume_bn_del");
		}
		ClientApplication.getEventManager().track(169);
		this.activity.loadPost();
	}
}
