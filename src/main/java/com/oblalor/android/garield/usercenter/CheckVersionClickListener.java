/*
 * Click handler that asks the owning fragment's activity to check for a new version, passing false
 * to requestCheckVersion.
 */
package com.oblalor.android.garield.usercenter;

import android.view.View;

final class CheckVersionClickListener implements View.OnClickListener {
	
	final UserCenterFragment owner;

	CheckVersionClickListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.requestCheckVersion(false);
	}

}
