/*
 * Pull-to-refresh hook for a post list. It tracks event 549 through GJApplication before calling
 * reloadData(false) on the owning activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.RefreshListener;

/**
 * Records the refresh event and reloads with false.
 */
final class ListRefreshListener implements RefreshListener {

	final PostListBaseActivity activity ;

	ListRefreshListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		GJApplication.getInstance().trackEvent(549);
		activity.reloadData(false);
	}
}
