/*
 * Runnable that simulates a tap on the activity's hintView, so running it triggers that view's
 * click listener.
 */
package com.oblalor.android.publish.control;

final class PubJianliFullTimeClickRunnable
        implements Runnable {
    final PubJianliTemplateActivity activity;

    PubJianliFullTimeClickRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.hintView.performClick();
    }
}
