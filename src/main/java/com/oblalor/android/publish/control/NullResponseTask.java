/*
 * Used when the reply has no body and gives the same UI reaction as an empty response: it hides
 * loading and shows the no-data notice.
 */
package com.oblalor.android.publish.control;

final class NullResponseTask implements Runnable {

    final ConditionFetchListener owner;

    NullResponseTask(ConditionFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissLoading();
        owner.activity.showNoDataNotice();
    }
}
