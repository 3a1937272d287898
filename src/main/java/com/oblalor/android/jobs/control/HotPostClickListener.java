/*
 * Handles the hot-posts button on JobsMainActivity: it logs event 437, adds a MobclickAgent event
 * when flavorW is set, and moves the pager to page 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门 按钮监听
 */
final class HotPostClickListener implements View.OnClickListener {
    final JobsMainActivity activity;
    HotPostClickListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ClientApplication.getInstance().trackEvent(437);
        if (GJApplication.flavorW) {
			MobclickAgent.onEvent(activity, "FullTime_bn_hotPost");
		}
        // Unlike the all-posts button, this does not focus anything on the adapter.
        activity.viewPager.setCurrentItem(1);
    }
}
