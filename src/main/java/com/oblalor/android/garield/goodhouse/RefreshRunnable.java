/*
 * Runs the fragment's loadData and then requestData(true), in that order, as one postable task.
 */
package com.oblalor.android.garield.goodhouse;

final class RefreshRunnable implements Runnable {

    final GoodHouseFragment fragment;

    RefreshRunnable(GoodHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loadData();
        this.fragment.requestData(true);
    }

}
