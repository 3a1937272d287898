package com.oblalor.android.garield.communicate;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class CallClickListener implements View.OnClickListener {

	final MyinfoActivity activity;

	CallClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showCallDialog();
		DensityUtil2.onEvent("agentdetail_bn_calling");

	}
}
