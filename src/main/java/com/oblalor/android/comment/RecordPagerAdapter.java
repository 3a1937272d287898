package com.oblalor.android.comment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class RecordPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final CommentRecordActivity activity;
    /**
     * Holds exactly the two fragments from the activity, in this order; the page index equals the
     * list index.
     */
    private ArrayList fragments = new ArrayList();

    public RecordPagerAdapter(CommentRecordActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);

        this.activity = activity;
        fragments.add(activity.firstFragment);
        fragments.add(activity.secondFragment);
    }

    /**
     * Any position other than 0 or 1 throws IndexOutOfBoundsException.
     */
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }

    public final int getItemPosition(Object object) {
        return -2;
    }
}
