/*
 * Handles a click by reloading the post. The view is ignored, and TextUtils.isEmpty treats a null
 * puidOverride like an empty one, so in either case loadPost is skipped.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

/**
 * Refetches the post only when a puid was supplied.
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
		if (!TextUtils.isEmpty(activity.puidOverride)) {
			activity. loadPost();
		}
	}
}
