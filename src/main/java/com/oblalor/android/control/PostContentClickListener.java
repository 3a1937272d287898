/*
 * On any click on its view, hides the activity's contact bar if it is visible. A click while the
 * bar is hidden changes nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentClickListener implements View.OnClickListener {
	final PostContentActivity activity ;

	PostContentClickListener(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.contactBar.getVisibility() == View.VISIBLE) {
			activity.contactBar.setVisibility(View.GONE);
		}
	}
}
