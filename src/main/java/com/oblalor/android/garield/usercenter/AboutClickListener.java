/*
 * Click handler that opens AboutActivity, using the owning fragment's stored activity as the
 * Intent context and the fragment to start it.
 */
package com.oblalor.android.garield.usercenter;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.AboutActivity;

final class AboutClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	AboutClickListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				AboutActivity.class);
		owner.startActivity(intent);
	}
}
