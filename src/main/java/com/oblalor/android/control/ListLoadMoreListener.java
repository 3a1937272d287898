package com.oblalor.android.control;

import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.StateListener;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Records the more event, tells the activity, sets the footer to state 1, then requests more data.
 */
final class ListLoadMoreListener implements StateListener {

	final GJCustomListView listView;

	final PostListBaseActivity activity ;

	ListLoadMoreListener(PostListBaseActivity activity,
			GJCustomListView lv) {
		super();
		this.activity = activity;
		this.listView = lv;
	}

	@Override
	public final void onStateChanged(boolean onLoadMore) {
		DensityUtil2.onEvent("list_bn_more");

		activity.onLoadMoreRequested(listView, onLoadMore);

		listView.setMoreViewDisplayType(1);
		activity.dataLoader.request();
	}
}
