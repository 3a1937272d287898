/*
 * When the user pulls past the end while noNextPost is set, the next-post hint is refreshed. Any
 * other pull does nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.pullrefresh.PullListener;
import com.oblalor.android.lib.ui.pullrefresh.PullMode;

final class PostContentPullListener implements PullListener {
	final PostContentActivity activity ;

	PostContentPullListener(PostContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPullEvent(PullMode mode) {
		// only update when reaching last one
		if (mode == PullMode.PULL_FROM_END) {
			// is last post
			if (activity.noNextPost) {
				activity.updateNextHint();
			}
		}
	}
}
