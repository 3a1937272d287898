/*
 * Forwards the new and old top offsets from a ListCallback layout change to the target
 * LifeFragment while one is set; load-more and refresh events are ignored.
 */
package com.oblalor.android.lifeservice;

final class NeighborhoodScrollListener implements ListCallback {
    final NeighborhoodFragment owner;

    NeighborhoodScrollListener(NeighborhoodFragment neighborhoodFragment) {
        owner = neighborhoodFragment;
    }

    @Override
    public final void onLayoutChanged(int l, int t, int oldl, int oldt) {
        if (owner.lifeFragment == null){
        } else {
            owner.lifeFragment.onScrollChanged(t, oldt);
        }
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
    }
}
