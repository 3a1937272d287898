package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.util.Logger;

/**
 * SMS verify click handler. Three outcomes: missing config, SMS unavailable, or sendDeleteSms.
 */
final class PhoneVerifyClickListener implements View.OnClickListener
{
	final MemberCenterPostContentActivity activity;

	PhoneVerifyClickListener(MemberCenterPostContentActivity paramMemberCenterPostContentActivity)
	{
		this.activity = paramMemberCenterPostContentActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		String str1 = AppDataCache.getMessagePhone(ClientApplication.getInstance());
		String str2 = AppDataCache.getDeleteSMSPrefix(ClientApplication.getInstance());
		Logger.debug("tag", "messagePhoneNum=" + str1 + "deleteSMSPrefix=" + str2);
		// The SMS number and the delete prefix must both be non-empty. Null or empty in either one
		// stops here, before the isSimReady check.
		if ((str1 == null) || (str1.length() == 0) || (str2 == null) || (str2.length() == 0))
			this.activity.toast(this.activity.getString(R.string.sms_config_missing));
		else if (!MemberCenterPostContentActivity.isSimReady(this.activity))
			this.activity.toast(this.activity.getString(R.string.sms_unavailable));
		else
			MemberCenterPostContentActivity.sendDeleteSms(this.activity);
	}
}
