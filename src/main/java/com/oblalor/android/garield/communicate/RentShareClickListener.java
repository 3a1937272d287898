package com.oblalor.android.garield.communicate;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.AgentHousePostListActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class RentShareClickListener implements View.OnClickListener {
	final MyinfoActivity activity;

	RentShareClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AgentHousePostListActivity.class);
		intent.putExtra("extra_sub_categry", 3);
		intent.putExtra("extra_userid", activity.userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);

		DensityUtil2.onEvent("agentdetail_bn_rentshare");

	}
}
