package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.util.ToastUtil;

final class SmsClickListener implements View.OnClickListener {
	final MyinfoActivity activity;

	SmsClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if ((activity.phone == null) || (activity.phone.trim().length() <= 1)) {
			ToastUtil.showToast("电话号码为空");
		} else {
			Uri smsToUri = Uri.parse("smsto:" + activity.phone.trim());
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", activity.getString(R.string.string_sms_hint));
			activity.startActivity(intent);
		}
		DensityUtil2.onEvent("agentdetail_bn_message");

	}
}
