/*
 * Click handler that opens the MyinfoActivity post list with code 1, then passes
 * "agentdetail_bn_rent" to DensityUtil2.onEvent.
 */
package com.oblalor.android.garield.communicate;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class RentClickListener implements View.OnClickListener {

	final MyinfoActivity activity;

	RentClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		activity.openPostList(1);
		DensityUtil2.onEvent("agentdetail_bn_rent");
		
	}
}
