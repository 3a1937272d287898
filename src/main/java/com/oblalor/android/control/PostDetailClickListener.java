/*
 * Forwards every click on its view to the activity's onCollectClick, ignoring which view was
 * clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostDetailClickListener implements View.OnClickListener
{
	final PostDetailActivity activity ;

	PostDetailClickListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onCollectClick();
	}
}
