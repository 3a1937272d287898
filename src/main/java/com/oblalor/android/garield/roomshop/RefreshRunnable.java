package com.oblalor.android.garield.roomshop;

/**
 * Redraws the shop map on the UI thread.
 */
final class RefreshRunnable implements Runnable {
    final HouseShopMapActivity activity;

    RefreshRunnable(HouseShopMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mapView.refresh();
    }
}
