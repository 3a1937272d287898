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

	PhoneVerifyClickListener(MemberCenterPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		String messagePhone = AppDataCache.getMessagePhone(ClientApplication.getInstance());
		String deleteSmsPrefix = AppDataCache.getDeleteSMSPrefix(ClientApplication.getInstance());
		Logger.debug("tag", "messagePhoneNum=" + messagePhone + "deleteSMSPrefix=" + deleteSmsPrefix);
		// The SMS number and the delete prefix must both be non-empty. Null or empty in either one
		// stops here, before the isSimReady check.
		if ((messagePhone == null) || (messagePhone.length() == 0) || (deleteSmsPrefix == null) || (deleteSmsPrefix.length() == 0))
			this.activity.toast(this.activity.getString(R.string.sms_config_missing));
		else if (!MemberCenterPostContentActivity.isSimReady(this.activity))
			this.activity.toast(this.activity.getString(R.string.sms_unavailable));
		else
			MemberCenterPostContentActivity.sendDeleteSms(this.activity);
	}
}
