/*
 * Supplies CommentRecordActivity's two comment fragments to its ViewPager, starting from the ones
 * the activity created.
 */
package com.oblalor.android.comment;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

final class RecordPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final CommentRecordActivity activity;
    private ArrayList fragments = new ArrayList();

    public RecordPagerAdapter(CommentRecordActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);

        this.activity = activity;
        // The activity's two fragments must exist before this runs, since the list copies their
        // references at index 0 and 1.
        fragments.add(activity.firstFragment);
        fragments.add(activity.secondFragment);
    }

    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }

    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so notifyDataSetChanged makes the pager treat every page as changed
        // and rebuild it.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored fragment replaces the one the activity made, so its fields point at the
        // fragments shown.
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, fragment);
        // Position 0 updates firstFragment and every other position secondFragment, matching the
        // two-item list.
        if (position == 0) {
            activity.firstFragment = (ServiceCommentFragment) fragment;
        } else {
            activity.secondFragment = (CalledCommentFragment) fragment;
        }
        return fragment;
    }
}
