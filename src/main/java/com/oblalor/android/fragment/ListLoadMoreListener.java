/*
 * Reacts to the list's load-more callback by advancing the fragment's page counter and, when the
 * guard allows it, requesting that page; the state argument is not read.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.lib.ui.StateListener;

final class ListLoadMoreListener implements StateListener {
    final ServiceShopManageFragment fragment;

    ListLoadMoreListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(boolean state) {
        int ct = this.fragment.listView.getMoreViewDisplayType();
        // currentPage advances on every callback, even when the guard below skips the load.
        // Starting from 1, the first load asks for page 2.
        ++this.fragment.currentPage;
        // Loads only when loadState is 0 and the list's "more" footer shows state 0 or 2.
        if (this.fragment.loadState == 0 && (ct == 2 || ct == 0)) {
            this.fragment.isLoadingMore = true;
            this.fragment.listView.setMoreViewDisplayType(1);
            this.fragment.loadStoreList(this.fragment.currentPage);
        }
    }
}
