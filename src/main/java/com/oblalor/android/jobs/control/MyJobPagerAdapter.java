/*
 * Supplies the three pages of MyWantedJob (wanted job, delivered resumes and downloaded resumes)
 * and keeps the screen's firstFragment, secondFragment and thirdFragment fields pointing at the
 * fragments the pager actually shows.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.oblalor.android.jobs.delivery.DeliveredResumeFragment;
import com.oblalor.android.jobs.delivery.MyWantedJobFragment;
import com.oblalor.android.jobs.delivery.DownloadedResumeFragment;

final class MyJobPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MyWantedJob job;
    /**
     * Holds the pages in the order 0, 1, 2. getCount returns the list's size, so it is always 3.
     */
    private ArrayList fragments = new ArrayList();

    public MyJobPagerAdapter(MyWantedJob myWantedJob, android.support.v4.app.FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.job = myWantedJob;
        myWantedJob.firstFragment = new MyWantedJobFragment();
        myWantedJob.secondFragment = new DeliveredResumeFragment();
        myWantedJob.thirdFragment = new DownloadedResumeFragment();
        this.fragments.add(myWantedJob.firstFragment);
        this.fragments.add(myWantedJob.secondFragment);
        this.fragments.add(myWantedJob.thirdFragment);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager may return a restored fragment instead of the one from getItem, so
        // both the list slot and the matching MyWantedJob field are replaced. Without this, the
        // screen would call methods on a fragment that is not displayed.
        Object fragment = super.instantiateItem(container, position);
        this.fragments.set(position, fragment);
        if (position == 0) {
            this.job.firstFragment = (MyWantedJobFragment) fragment;
        } else if (position == 1) {
            this.job.secondFragment = (DeliveredResumeFragment) fragment;
        } else if (position == 2) {
            this.job.thirdFragment = (DownloadedResumeFragment) fragment;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
