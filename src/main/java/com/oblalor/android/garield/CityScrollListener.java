/*
 * Keeps CityActivity's list header in step with scrolling by passing the first visible position to
 * configureHeaderView on each scroll callback; scroll-state changes are ignored.
 */
package com.oblalor.android.garield;

import android.widget.AbsListView;

final class CityScrollListener implements AbsListView.OnScrollListener {
	final CityActivity activity;

	CityScrollListener(final CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, int scrollState) {
	}

	/**
	 * Each scroll callback moves the pinned header to the first visible position.
	 */
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		this.activity.listView.configureHeaderView(firstVisibleItem);
	}
}
