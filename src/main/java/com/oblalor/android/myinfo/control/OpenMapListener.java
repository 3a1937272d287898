package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.R;
import com.oblalor.android.data.paging.MapLauncher;

final class OpenMapListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	OpenMapListener(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		// smsPost must already be set when the map button is clicked.
		String str = this.activity.smsPost.getMapAddress();
		if ((str != null) && (str.length() > 0))
		{
			try
			{
				// Expects two comma-separated numbers: "39.9,116.4" gives d1 39.9 and d2 116.4. A
				// missing part or bad number is caught and ends in the invalid-address toast.
				String[] arrayOfString = str.split(",");
				double d1 = Double.valueOf(arrayOfString[0]).doubleValue();
				double d2 = Double.valueOf(arrayOfString[1]).doubleValue();
				if (AppDataCache.isUpdateNeeded())
				{
					String title = d1 + "," + d2;
					MapLauncher.openMap(d1, d2, "", title, this.activity);
					return;
				}
				this.activity.toast(this.activity.getString(R.string.map_unavailable));
				return;
			}
			catch (Exception localException)
			{
			}
		}
		this.activity.toast(this.activity.getString(R.string.map_address_invalid));
	}
}
