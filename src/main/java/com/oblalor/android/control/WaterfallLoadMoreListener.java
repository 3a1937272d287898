package com.oblalor.android.control;

import com.oblalor.android.lib.ui.StateListener;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;

/**
 * Tells the activity about the wrapper, sets its footer to state 1, then requests more data.
 */
final class WaterfallLoadMoreListener implements StateListener {
	final XListViewWrapper wrapper;

	final PostListBaseActivity activity ;

	WaterfallLoadMoreListener(PostListBaseActivity controller,
			XListViewWrapper wrapper) {
		super();
		this.activity = controller;
		this.wrapper = wrapper;
	}

	@Override
	public final void onStateChanged(boolean onLoadMore) {
		activity.onLoadMoreRequested(wrapper, onLoadMore);

		wrapper.setMoreViewDisplayType(1);
		activity.dataLoader.request();
	}
}
