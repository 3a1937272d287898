/*
 * Starts loading the next page when the SMS-delete list is scrolled so that its last item is
 * visible.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class SmsDeleteScrollListener implements AbsListView.OnScrollListener {
    final SmsDeleteListActivity activity;

    SmsDeleteScrollListener(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // The sum equals totalItemCount once the last row shows. hasMore gates paging, and loading
        // blocks a second request while one is pending. page is advanced before loadMore is
        // called, and loading is set right after; SmsDeleteListCallback clears it when the request
        // completes.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (activity.hasMore && !activity.loading) {
                activity.page++;
                activity.loadMore();
                activity.loading = true;
            }
        }
    }
}
