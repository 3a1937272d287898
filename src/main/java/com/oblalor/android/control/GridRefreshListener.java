/*
 * Pull-to-refresh handler for the post list. It records tracking event 549, then asks the activity
 * to reload its data, passing false.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.RefreshListener;

final class GridRefreshListener implements RefreshListener {

	final PostListBaseActivity activity ;

	GridRefreshListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		GJApplication.getInstance().trackEvent(549);

		activity.reloadData(false);
	}
}
