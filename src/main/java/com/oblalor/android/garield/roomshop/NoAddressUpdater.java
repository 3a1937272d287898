/*
 * Posted by LocatingCallback when the reply is empty or lacks cityId. It shows the failure text,
 * hides the current-location label and spinner, and greys out and disables the finish button so no
 * location can be returned.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

import com.oblalor.android.garield.R;

final class NoAddressUpdater implements Runnable {
	final LocatingCallback owner;

	NoAddressUpdater(LocatingCallback locatingCallback) {
		owner = locatingCallback;
	}

	@Override
	public final void run() {
		owner.activity.failedView.setVisibility(View.VISIBLE);
		owner.activity.failedView.setText(R.string.map_no_address);
		owner.activity.nowLocationView.setVisibility(View.GONE);
		owner.activity.pg1.setVisibility(View.GONE);
		owner.activity.finishButton.setTextColor(owner.activity.finishButton.getResources().getColor(R.color.map_finish_btn_bg));
		owner.activity.finishButton.setClickable(false);
	}
}
