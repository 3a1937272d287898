/*
 * When run, cancels the activity's notification with a fixed id, and does nothing if the activity
 * has no notification manager.
 */
package com.oblalor.android.publish.control;

final class CancelTaskRunnable implements Runnable {
    final PubBaseTemplateActivity activity;

    CancelTaskRunnable(PubBaseTemplateActivity ba) {
        super();
        activity = ba;
    }

    public final void run() {
        if (activity.notificationManager != null) {
            activity.notificationManager.cancel(87114521);
        }
    }
}
