/*
 * Callbacks a list uses to ask for more items or a refresh, and to report its new layout bounds.
 */
package com.oblalor.android.lifeservice;

public interface ListCallback {
    public void onLoadMore();

    public void onRefresh();

    public void onLayoutChanged(int l, int t, int r, int b);
}
