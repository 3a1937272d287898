/*
 * Supplies the three fragments the activity holds to its ViewPager, and keeps those fields
 * pointing at the instances that are actually attached.
 */
package com.oblalor.android.myinfo.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Pages of "my posts": 0 published, 1 under audit, 2 deleted.
 */
final class MemberCenterPagerAdapter extends FragmentPagerAdapter {
    final MemberCenterActivity activity;

    MemberCenterPagerAdapter(MemberCenterActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 is the audit tab and 2 the sold tab; 0 and any other value give the published
        // tab. FragmentPagerAdapter calls this only for pages it can't already find in the
        // manager.
        return position == 1 ? activity.auditFragment : position == 2 ? activity.soldFragment : activity.publishedFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored fragment replaces the one the activity made, so its fields point at the
        // fragments shown.
        Object fragment = super.instantiateItem(container, position);
        // The casts follow getItem's mapping, so each position must hold the type its branch
        // expects.
        if (position == 1) {
            activity.auditFragment = (AuditFragment) fragment;
        } else if (position == 2) {
            activity.soldFragment = (SoldFragment) fragment;
        } else {
            activity.publishedFragment = (PublishedFragment) fragment;
        }
        return fragment;
    }
}
