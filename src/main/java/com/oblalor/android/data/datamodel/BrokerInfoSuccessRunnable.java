/*
 * Delivers a loaded BrokerInfo to the callback's onDataLoaded on the main thread, reaching that
 * listener through the handler it holds; it does nothing when the callback is null.
 */
package com.oblalor.android.data.datamodel;

final class BrokerInfoSuccessRunnable implements Runnable {
    final BrokerInfoLoadCallback outer;

    final BrokerInfo info;

    BrokerInfoSuccessRunnable(
            BrokerInfoLoadCallback outer,
            BrokerInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public void run() {
        if (outer.callback != null) {
            outer.callback.onDataLoaded(info);
        }
    }
}
