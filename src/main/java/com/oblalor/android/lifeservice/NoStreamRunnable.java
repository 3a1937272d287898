/*
 * Posted when a response body is missing or not an InputStream; it switches the fragment to the
 * network-error state, which shows the retry button.
 */
package com.oblalor.android.lifeservice;

final class NoStreamRunnable implements Runnable {

    final NeighborhoodHttpCallback owner;

    NoStreamRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback) {
        owner = neighborhoodHttpCallback;
    }

    @Override
    public final void run() {
        owner.owner.lifeFragment.getClass();
        owner.owner.showState(3);
    }
}
