package com.oblalor.android.myinfo.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
        return position == 1 ? activity.auditFragment : position == 2 ? activity.soldFragment : activity.publishedFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
