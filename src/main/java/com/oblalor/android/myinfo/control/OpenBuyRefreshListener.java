/*
 * Buy button handler for the low-points dialog shown by RefreshPointsCallback. It opens
 * BuyRefreshActivity and passes the puid, category, city and user ids held by that callback as
 * String extras.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.BuyRefreshActivity;

final class OpenBuyRefreshListener
	implements DialogInterface.OnClickListener
{
	final RefreshPointsCallback owner;

	OpenBuyRefreshListener(RefreshPointsCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.setClass(this.owner.activity, BuyRefreshActivity.class);
		intent.putExtra("puid", this.owner.puid);
		intent.putExtra("categoryid", this.owner.categoryId);
		intent.putExtra("cityid", this.owner.cityId);
		intent.putExtra("userid", this.owner.userId);
		this.owner.activity.startActivity(intent);
	}
}
