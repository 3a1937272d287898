package com.oblalor.android.jobs.delivery;

import com.oblalor.android.lib.ui.StateListener;

final class ListScrollListener implements StateListener {
    final DownloadedResumeFragment parent;
    
    ListScrollListener(DownloadedResumeFragment parent) {
        this.parent = parent;
    }

    @Override  
    public final void onStateChanged(boolean state) {
        int moreViewState = parent.listView.getMoreViewDisplayType();
        // A load happens only in pageMode 0 with the "more" footer in state 0 or 2, and
        // currentPage advances only then.
        if (parent.pageMode != 0 || (moreViewState != 2 && moreViewState != 0)) {
            return;
        }
        parent.currentPage++;
        parent.loading = true;
        parent.listView.setMoreViewDisplayType(1);
        parent.loadPage(parent.currentPage);
    }
}
