/*
 * Click handler that opens FeedbackActivity; unlike the about handler it takes the context from
 * getActivity() rather than the fragment's stored activity field.
 */
package com.oblalor.android.garield.usercenter;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.FeedbackActivity;

final class FeedbackClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	FeedbackClickListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				FeedbackActivity.class);
		owner.startActivity(intent);
	}
}
