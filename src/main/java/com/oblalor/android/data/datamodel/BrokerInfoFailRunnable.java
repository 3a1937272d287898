/*
 * Runs on the main thread after a failed broker load and calls onDataChanged with no data; it does
 * nothing when the callback is null.
 */
package com.oblalor.android.data.datamodel;

final class BrokerInfoFailRunnable implements Runnable {
    final BrokerInfoLoadCallback outer;

    BrokerInfoFailRunnable(BrokerInfoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback != null) {
            outer.callback.onDataChanged();
        }
    }
}
