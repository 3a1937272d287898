package com.oblalor.android.lifeservice;

/**
 * Shows a parse failure as state 3, which offers the retry button.
 */
final class ParseErrorRunnable implements Runnable {
    final NeighborhoodHttpCallback owner;

    ParseErrorRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback) {
        owner = neighborhoodHttpCallback;
    }

    @Override
    public final void run() {
        owner.owner.lifeFragment.getClass();
        owner.owner.showState(3);
    }
}
