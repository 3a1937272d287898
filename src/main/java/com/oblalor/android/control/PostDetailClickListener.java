package com.oblalor.android.control;

import android.view.View;

/**
 * Any click reloads the detail page.
 */
final class PostDetailClickListener implements View.OnClickListener
{
	final PostDetailActivity activity ;

	PostDetailClickListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity. reload() ;
	}
}
