package com.oblalor.android.control;

import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.StateListener;

/**
 * On a load-more state change, the activity is told first, then the grid's footer is set to
 * state 1, then more data is requested.
 */
final class GridLoadMoreListener implements StateListener {

	final GridViewLoadMoreable gridView;

	final PostListBaseActivity activity ;

	GridLoadMoreListener(PostListBaseActivity activity,
			GridViewLoadMoreable view) {
		super();
		this.activity = activity;
		this.gridView = view;
	}

	@Override
	public final void onStateChanged(boolean onLoadMore) {
		activity.onLoadMoreRequested(gridView, onLoadMore);

		gridView.setMoreViewDisplayType(1);
		activity.dataLoader.request();
	}

}
