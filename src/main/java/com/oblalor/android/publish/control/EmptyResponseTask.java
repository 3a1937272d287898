/*
 * Runs on the UI thread after an empty data array arrives. It hides the loading indicator and
 * shows the no-data notice.
 */
package com.oblalor.android.publish.control;

final class EmptyResponseTask implements Runnable {

    final ConditionFetchListener owner;

    EmptyResponseTask(ConditionFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissLoading();
        owner.activity.showNoDataNotice();
    }
}
