package com.oblalor.android.comment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class RecordPagerAdapter extends android.support.v4.app.o {
    final CommentRecordActivity activity;
    /**
     * Holds exactly the two fragments from the activity, in this order; the page index equals the
     * list index.
     */
    private ArrayList fragments = new ArrayList();

    public RecordPagerAdapter(CommentRecordActivity activity, android.support.v4.app.j fm) {
        super(fm);

        this.activity = activity;
        fragments.add(activity.firstFragment);
        fragments.add(activity.secondFragment);
    }

    /**
     * Any position other than 0 or 1 throws IndexOutOfBoundsException.
     */
    public Fragment a(int position) {
        return (Fragment)fragments.get(position);
    }

    public int b() {
        return fragments.size();
    }

    public final int c() {
        return -2;
    }
}
