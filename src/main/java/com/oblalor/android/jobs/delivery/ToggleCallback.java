/*
 * Forwards each state change unchanged to loadNextPage on the delivered-resume fragment.
 */
package com.oblalor.android.jobs.delivery;

final class ToggleCallback implements com.oblalor.android.lib.ui.StateListener {

    final DeliveredResumeFragment owner;

    ToggleCallback(DeliveredResumeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean state) {
        owner.loadNextPage(state);
    }

}
