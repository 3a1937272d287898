/*
 * Drives paging of the agent list. onScroll saves the index of the last visible item in the
 * activity's dataVersion. Once scrolling stops, onScrollStateChanged compares that index with the
 * adapter's last index to decide whether to request another page.
 */
package com.oblalor.android.garield.roomshop;

import android.widget.AbsListView;

final class AgentScrollListener implements AbsListView.OnScrollListener
{
    final HouseShopMapActivity activity;

    private AgentScrollListener(HouseShopMapActivity activity) {
        this.activity = activity;
    }

    AgentScrollListener(HouseShopMapActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // itemCount is the adapter's last index, e.g. 19 for 20 rows, which matches dataVersion
        // only when the final row is visible.
        int itemCount = absListView.getAdapter().getCount() - 1;
        // Load the next page once the list has come to rest on its last item
        if (i == 0 && this.activity.dataVersion == itemCount && !this.activity.recenterOnLoad && this.activity.overlayCount != 0 && this.activity.currentPage < this.activity.selectedIndex / this.activity.overlayCount + 1) {
            // The page limit is selectedIndex / overlayCount + 1, e.g. 45 and 20 give 3; the
            // overlayCount != 0 test keeps that division from failing. The new page number comes
            // from incrementing agentTotalCount.
            this.activity.currentPage = ++this.activity.agentTotalCount;
            HouseShopMapActivity.requestAgentPage(this.activity, this.activity.customerId, this.activity.currentPage);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.bottomOffset = visibleItemCount;
        this.activity.dataVersion = firstVisibleItem + visibleItemCount - 1;
    }
}
