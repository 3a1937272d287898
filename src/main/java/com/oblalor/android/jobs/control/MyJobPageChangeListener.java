package com.oblalor.android.jobs.control;

final class MyJobPageChangeListener implements android.support.v4.view.bc {
    final MyWantedJob job;

    MyJobPageChangeListener(MyWantedJob myWantedJob) {
        this.job = myWantedJob;
    }

    @Override
    public final void b(int state) {
    }

    @Override
    public final void a(int position) {
        // For every position, the tab is selected before the edit visibility is updated.
        this.job.selectTab(position);
        this.job.updateEditVisibility();
    }

    @Override
    public final void a(int position, float positionOffset) {
    }
}
