/*
 * Supplies the four history fragments to the ViewPager in fixed order, browse, filter, search,
 * call, which is the order HistoryActivity's tab indices assume. The constructor creates each
 * fragment and stores it both in its own list and in the matching activity field, before the
 * activity first calls selectTab. instantiateItem keeps the list and those fields pointing at the
 * fragments the manager attaches.
 */
package com.oblalor.android.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

final class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Position i holds tab i's fragment; getCount and getItem read it.
     */
    private ArrayList fragments = new ArrayList();
    final HistoryActivity activity;

    public HistoryPagerAdapter(final HistoryActivity historyActivity, FragmentManager fm) {
        super(fm);
        activity = historyActivity;

        historyActivity.browseFragment = new HistoryListFragment();
        fragments.add(historyActivity.browseFragment);

        historyActivity.filterFragment = new FilterHistoryFragment();
        fragments.add(historyActivity.filterFragment);

        historyActivity.searchFragment = new SearchHistoryFragment();
        fragments.add(historyActivity.searchFragment);

        historyActivity.callFragment = new CallHistoryFragment();
        fragments.add(historyActivity.callFragment);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(final int i) {
        // The base class calls getItem only when the manager has no fragment for the position, so
        // the list entry may differ from the shown one until instantiateItem updates it.
        return (Fragment) fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored fragment replaces the one made in the constructor, so the activity's fields
        // point at the fragments shown.
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, fragment);
        if (position == 0) {
            activity.browseFragment = (HistoryListFragment) fragment;
        } else if (position == 1) {
            activity.filterFragment = (FilterHistoryFragment) fragment;
        } else if (position == 2) {
            activity.searchFragment = (SearchHistoryFragment) fragment;
        } else {
            // Any position other than 0 to 2 is taken as the call tab; getCount keeps positions
            // within 0 to 3.
            activity.callFragment = (CallHistoryFragment) fragment;
        }
        return fragment;
    }
}
