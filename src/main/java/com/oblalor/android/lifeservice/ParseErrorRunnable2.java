package com.oblalor.android.lifeservice;

/**
 * Posted when reading or parsing the response throws; shows state 3 with retry.
 */
final class ParseErrorRunnable2 implements Runnable {
    final ServiceHttpListener owner;

    ParseErrorRunnable2(ServiceHttpListener serviceHttpListener) {
        owner = serviceHttpListener;
    }

    public final void run() {
        owner.owner.showState(3,
                null);
    }
}
