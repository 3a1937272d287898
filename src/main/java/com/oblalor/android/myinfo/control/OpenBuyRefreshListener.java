package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.BuyRefreshActivity;

/**
 * Opens BuyRefreshActivity with the owner's ids. The extra keys are lowercase and differ from the
 * field names, so receivers must use these exact keys.
 */
final class OpenBuyRefreshListener
	implements DialogInterface.OnClickListener
{
	final RefreshPointsCallback owner;

	OpenBuyRefreshListener(RefreshPointsCallback paramRefreshPointsCallback)
	{
		this.owner = paramRefreshPointsCallback;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(this.owner.activity, BuyRefreshActivity.class);
		localIntent.putExtra("puid", this.owner.puid);
		localIntent.putExtra("categoryid", this.owner.categoryId);
		localIntent.putExtra("cityid", this.owner.cityId);
		localIntent.putExtra("userid", this.owner.userId);
		this.owner.activity.startActivity(localIntent);
	}
}
