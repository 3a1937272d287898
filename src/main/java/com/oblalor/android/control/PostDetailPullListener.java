/*
 * Updates the pull-up text when a pull from the end happens while postFetcher.peekNext() returns
 * null; other pulls do nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.pullrefresh.PullListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PostDetailPullListener implements PullListener {

	final PostDetailActivity activity ;

	PostDetailPullListener(PostDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPullEvent(PullMode mode) {
		// is last post
		if (mode == PullMode.PULL_FROM_END && activity. postFetcher.peekNext() == null) {
			activity. updatePullUpText();
		}
	}
}
