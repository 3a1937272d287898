/*
 * Posted on the UI thread when the response status is not "0"; it switches the fragment to the
 * no-service state, not the network-error one.
 */
package com.oblalor.android.lifeservice;

final class ServerErrorRunnable implements Runnable {

    final NeighborhoodHttpCallback owner;

    final String message;

    ServerErrorRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback, String s) {
        owner = neighborhoodHttpCallback;
        message = s;
    }

    @Override
    public final void run() {
        owner.owner.lifeFragment.getClass();
        owner.owner.showState(2);
    }
}
