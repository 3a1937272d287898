/*
 * Posted when the HTTP result code is nonzero; running it changes nothing.
 */
package com.oblalor.android.lifeservice;

final class EmptyRunnable implements Runnable {

    final ServiceHttpListener owner;

    EmptyRunnable(ServiceHttpListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {

    }
}
