/*
 * Keeps the category list's header in step with scrolling by passing the first visible row to the
 * list view on each scroll event.
 */
package com.oblalor.android.jobs.control;

import android.widget.AbsListView;

final class CategoryScrollListener implements AbsListView.OnScrollListener {
    final JobsListFragment fragment;

    CategoryScrollListener(JobsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.fragment.listView.configureHeaderView(firstVisibleItem);
    }
}
