/*
 * Carries the parsed column groups to the UI thread and passes them to showResults with
 * clear=true, which replaces the fragment's cached results.
 */
package com.oblalor.android.lifeservice;

import java.util.Vector;

final class ResultsRunnable implements Runnable {

    final Vector items;
    final NeighborhoodHttpCallback owner;

    ResultsRunnable(NeighborhoodHttpCallback neighborhoodHttpCallback, Vector vector) {
        owner = neighborhoodHttpCallback;
        items = vector;
    }

    @Override
    public final void run() {
        owner.owner.showResults(items, true);
    }
}
