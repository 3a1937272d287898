/*
 * Supplies two pages to a ViewPager, a JobsCategoryFragment at index 0 and a JobsListFragment at
 * index 1. The constructor creates both, configures them from the activity's fromSource and stores
 * them in the activity's mainAdapter and mainHelper fields. instantiateItem keeps those fields and
 * the list pointing at the instances the fragment manager actually uses.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

final class JobsMainPagerAdapter extends FragmentPagerAdapter {

    final JobsMainActivity activity;

    private ArrayList fragments = new ArrayList();

    public JobsMainPagerAdapter(final JobsMainActivity activity2, FragmentManager fm) {

        super(fm);

        activity = activity2;

        // The source type and category id are set before the fragment is added, since saveHistory
        // reads the first and onCreateView needs the second.
        activity.mainAdapter = new JobsCategoryFragment();
        activity.mainAdapter.setSourceType(activity.fromSource);
        activity.mainAdapter.setCategoryId(2);
        fragments.add(activity.mainAdapter);

        activity.mainHelper = new JobsListFragment();
        activity.mainHelper.setCurrentIndex(activity.fromSource);
        fragments.add(activity.mainHelper);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(final int index) {

        return (Fragment) fragments.get(index);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored fragment replaces the one made in the constructor, so the activity's fields
        // point at the fragments shown.
        Object fragment = super.instantiateItem(container, position);
        // Keeping the list in step makes getItem return the same instance the manager holds.
        fragments.set(position, fragment);
        // Only two positions exist, so any other position is the list fragment, and the casts rely
        // on that order.
        if (position == 0) {
            activity.mainAdapter = (JobsCategoryFragment) fragment;
        } else {
            activity.mainHelper = (JobsListFragment) fragment;
        }
        return fragment;
    }
}
