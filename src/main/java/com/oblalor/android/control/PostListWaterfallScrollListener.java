/*
 * Forwards waterfall list scroll callbacks to the activity's onScrollStateChanged and onScroll,
 * passing the same state and positions.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.waterfall.PLA_AbsListView;
import com.oblalor.android.lib.ui.waterfall.WaterfallScrollListener;

final class PostListWaterfallScrollListener implements WaterfallScrollListener
{

	final PostListBaseActivity activity ;

	PostListWaterfallScrollListener(PostListBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// The view argument is passed as null in both callbacks, so these activity handlers get no
		// view to work with.
		activity.onScrollStateChanged(null, scrollState);
	}

	@Override
	public final void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.onScroll (null, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
