package com.oblalor.android.lib.ui.waterfall;

/** Told when a waterfall list scrolls, as AbsListView.OnScrollListener is for lists. */
public interface WaterfallScrollListener {
    void onScrollStateChanged(PLA_AbsListView view, int scrollState);

    void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
