package com.oblalor.android.comment;

class RecordPageChangeListener implements android.support.v4.view.bc {
    final CommentRecordActivity activity;

    RecordPageChangeListener(CommentRecordActivity activity) {
        this.activity = activity;
    }

    public void b(int state) {
    }

    public void a(int position, float offset) {
    }

    /**
     * Only positions 0 and 1 update the tab display; any other position is ignored.
     */
    public void a(int position) {
        if (position == 0) {
            activity.showTab(0);
        } else if (position == 1) {
            activity.showTab(1);
        }
    }
}
