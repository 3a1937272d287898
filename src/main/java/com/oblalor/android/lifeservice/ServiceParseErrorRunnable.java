/*
 * Posted when reading or parsing the reply throws; it shows the network error screen with retry.
 */
package com.oblalor.android.lifeservice;

final class ServiceParseErrorRunnable implements Runnable {
    final ServiceHttpListener owner;

    ServiceParseErrorRunnable(ServiceHttpListener serviceHttpListener) {
        owner = serviceHttpListener;
    }

    public final void run() {
        owner.owner.showState(3,
                null);
    }
}
