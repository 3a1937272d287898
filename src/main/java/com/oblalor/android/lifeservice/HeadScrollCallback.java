package com.oblalor.android.lifeservice;

/**
 * Hands the scroll moves of a life tab's scroll view to LifeFragment, which hides or shows its head.
 */
final class HeadScrollCallback implements ListCallback {
    final LifeFragment fragment;

    HeadScrollCallback(LifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLayoutChanged(int l, int t, int oldl, int oldt) {
        fragment.onScrollChanged(t, oldt);
    }
}
