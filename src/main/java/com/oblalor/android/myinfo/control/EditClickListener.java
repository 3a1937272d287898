/*
 * Edit button handler. It logs the click under the shared button-event key, then has the activity
 * load currentPost's info for editing. For pages opened from the service shop, it also tracks
 * event 801 with the device UUID and network type joined.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.common.ArrayJoiner;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;

final class EditClickListener
	implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	EditClickListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		DensityUtil2.onEvent(this.activity, "bn_publishdetail_edit", "功能按钮的名字", "修改");
		this.activity.loadPostInfo(this.activity.currentPost);
		// from is null-checked first, so a null value or any other value skips the extra tracking.
		if ((this.activity.from != null) && (this.activity.from.equals("extra_from_service_shop")))
		{
			String str = ArrayJoiner.join(new String[] { DataUtils.getUUID(this.activity.appContext), NetworkUtils.getNetworkType() });
			ClientApplication.getEventManager().track(801, str);
		}
	}
}
