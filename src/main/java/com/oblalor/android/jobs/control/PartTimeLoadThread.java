/*
 * Runs JobsPartTimeActivity.loadData on a separate thread, so that work stays off the thread that
 * starts it.
 */
package com.oblalor.android.jobs.control;

final class PartTimeLoadThread extends Thread {

    final JobsPartTimeActivity activity;

    PartTimeLoadThread(final JobsPartTimeActivity jobsPartTimeActivity) {

        activity = jobsPartTimeActivity;
    }

    @Override
    public void run() {

        activity.loadData();
    }
}
