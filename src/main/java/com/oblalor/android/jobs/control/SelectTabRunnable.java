/*
 * Moves the MyWantedJob pager to the page index given at construction when it is run.
 */
package com.oblalor.android.jobs.control;

final class SelectTabRunnable implements Runnable {
    final int index;
    final MyWantedJob job;

    SelectTabRunnable(MyWantedJob myWantedJob, int index) {
        this.job = myWantedJob;
        this.index = index;
    }

    @Override
    public final void run() {
        this.job.pager.setCurrentItem(this.index);
    }
}
