/*
 * Postable task that scrolls the fragment back to the viewed post through the static
 * scrollToViewedPost helper.
 */
package com.oblalor.android.garield.goodhouse;

final class GoodHouseReloadRunnable
        implements Runnable {

    final GoodHouseFragment fragment;

    GoodHouseReloadRunnable(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GoodHouseFragment.scrollToViewedPost(this.fragment);
    }
}
