/*
 * Runnable that simulates a tap on the activity's subtitleView, running whatever click listener
 * that view has set.
 */
package com.oblalor.android.publish.control;

final class PubJianliPartTimeClickRunnable
        implements Runnable {
    final PubJianliTemplateActivity activity;

    PubJianliPartTimeClickRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.subtitleView.performClick();
    }
}
