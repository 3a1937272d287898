/*
 * Handles the all-posts button on JobsMainActivity: it logs event 436, adds a MobclickAgent event
 * when flavorW is set, and then moves the pager to page 0.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 全部按钮监听
 */
final class AllPostClickListener implements View.OnClickListener {
    final JobsMainActivity activity;
    AllPostClickListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ClientApplication.getInstance().trackEvent(436);
        if (GJApplication.flavorW) {
			MobclickAgent.onEvent(activity, "FullTime_bn_allPost");
		}
        activity.viewPager.setCurrentItem(0);
        // mainAdapter can still be null, so focusHotArea runs only once the adapter exists.
        if (activity.mainAdapter != null) {
            activity.mainAdapter.focusHotArea();
        }
    }
}
