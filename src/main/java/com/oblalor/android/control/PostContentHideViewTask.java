/*
 * Hides the animated layout, clearing any running animation before setting it GONE. A null layout
 * makes it do nothing.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentHideViewTask implements Runnable {

	final PostContentActivity activity ;

	PostContentHideViewTask(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {

		if (activity.animatedLayout != null) {
			activity.animatedLayout.clearAnimation();
			activity.animatedLayout.setVisibility(View.GONE);
		}
	}
}
