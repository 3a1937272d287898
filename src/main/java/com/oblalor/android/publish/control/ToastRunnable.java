/*
 * When run, shows one message as a toast through the publishing activity; the message and activity
 * are fixed at construction.
 */
package com.oblalor.android.publish.control;

final class ToastRunnable implements Runnable {
    final PubBaseTemplateActivity activity;
    final String message;

    ToastRunnable(PubBaseTemplateActivity ba, String msg) {
        super();
        activity = ba;
        message = msg;
    }

    public final void run() {
        activity.toast(message);
    }
}
