/*
 * Posted when the HTTP task ends with a non-zero resultCode; it shows the network-error state so
 * the user can retry.
 */
package com.oblalor.android.lifeservice;

final class RequestFailedRunnable implements Runnable {

    final NeighborhoodHttpCallback owner;

    RequestFailedRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback) {
        owner = neighborhoodHttpCallback;
    }

    @Override
    public final void run() {
        owner.owner.lifeFragment.getClass();
        owner.owner.showState(3);
    }
}
