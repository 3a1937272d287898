package com.oblalor.android.publish.control;

import android.widget.AbsListView;

/**
 * Keeps the pinned header in step with the first visible row. Scroll state changes are ignored.
 */
final class XiaoquScrollListener implements AbsListView.OnScrollListener {
    final PickXiaoquActivity activity;
    
    XiaoquScrollListener(final PickXiaoquActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        activity.listView.configureHeaderView(firstVisibleItem);
    }
}
