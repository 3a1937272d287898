/*
 * Click handler that opens the MyinfoActivity post list with code 5, then passes
 * "agentdetail_bn_sold" to DensityUtil2.onEvent.
 */
package com.oblalor.android.garield.communicate;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

final class SoldClickListener implements View.OnClickListener {
	
	final MyinfoActivity activity;

	SoldClickListener(MyinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.openPostList(5);
		DensityUtil2.onEvent("agentdetail_bn_sold");
	}
}
