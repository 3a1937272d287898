/*
 * Click handler that opens NotifySetActivity, building the Intent from the owning fragment's
 * getActivity() and starting it through the fragment.
 */
package com.oblalor.android.garield.usercenter;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.NotifySetActivity;

final class NotifySetClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	NotifySetClickListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				NotifySetActivity.class);
		owner.startActivity(intent);
	}
	
}
