package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

/**
 * Does nothing when the phone number is null or empty.
 */
final class PostDetailPhoneClickListener implements View.OnClickListener
{
	final PostDetailActivity activity ;

	PostDetailPhoneClickListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(activity.phoneNumber)) {
			activity. buildConditionList();
		}
	}
}
