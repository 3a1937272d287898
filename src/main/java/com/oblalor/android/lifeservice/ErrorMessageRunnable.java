/*
 * Carries the server's errDetail text from a reply whose status is not "0" to the UI thread and
 * hands it to showState with state 2.
 */
package com.oblalor.android.lifeservice;

final class ErrorMessageRunnable implements Runnable {
    final String message;
    final ServiceHttpListener owner;

    ErrorMessageRunnable(ServiceHttpListener serviceHttpListener, String errorMessage) {
        owner = serviceHttpListener;
        message = errorMessage;
    }

    public final void run() {
        owner.owner.showState(2, "" + message);
    }
}
