/*
 * Supplies the two pages of the post detail screen, the info fragment at position 0 and
 * JobDetailFragment at position 1. It stores them in the activity's jobDetailHolder and
 * imageViewer fields, which JobDetailLoadCallback updates with the loaded post.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.oblalor.android.jobs.delivery.JobDetailFragment;
import com.oblalor.android.jobs.delivery.JobDetailInfoFragment;

final class PostDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final JobsPostDetailActivity activity;
    /**
     * The list holds exactly two entries, so getCount is 2 and any position other than 0 is the
     * second page.
     */
    private ArrayList fragments = new ArrayList(2);

    public PostDetailPagerAdapter(JobsPostDetailActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // The fields are set here so they are non-null before the pager instantiates any page.
        activity.jobDetailHolder = new JobDetailInfoFragment();
        this.fragments.add(activity.jobDetailHolder);
        activity.imageViewer = new JobDetailFragment();
        this.fragments.add(activity.imageViewer);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A restored fragment replaces the one made in the constructor, so the activity's fields
        // point at the fragments shown.
        Object fragment = super.instantiateItem(container, position);
        this.fragments.set(position, fragment);
        if (position == 0) {
            this.activity.jobDetailHolder = (JobDetailInfoFragment) fragment;
        } else {
            this.activity.imageViewer = (JobDetailFragment) fragment;
        }
        return fragment;
    }
}
