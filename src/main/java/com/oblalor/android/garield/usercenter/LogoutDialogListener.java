/*
 * Runs when the user confirms logout: it sends a logout request for the current IM account, stops
 * the IM connection, clears the stored user and login record, then closes every activity on the
 * stack and starts MainActivity afresh.
 */
package com.oblalor.android.garield.usercenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.exwebim.WebImAccount;
import com.oblalor.android.exwebim.ImConnection;
import com.oblalor.android.garield.MainActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.ActivityStack;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final UserCenterFragment owner;

	LogoutDialogListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		DensityUtil2.onEvent("bn_usercenter_not_login");
		GJLifeActivity activity = owner.activity;
		
		// The account is looked up here, before clearUser runs below; LogoutResultListener
		// receives the request's completion.
		LoginHelper.logout(WebImAccount.getCurrent(owner.activity), new LogoutResultListener(this));
		ImConnection.getInstance().stopConnection();

		LoginHelper.clearUser(owner.activity);
		LoginHelper.clearLoginRecord(owner.activity);

		DataUtils.toast(owner.activity, "注销成功！");		
		ActivityStack.getInstance().finishAll();

		Intent intent = new Intent(owner.activity,
				MainActivity.class);
		owner.startActivity(intent);
	}
}
