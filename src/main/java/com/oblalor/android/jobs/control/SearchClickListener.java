/*
 * Opens CategoryPostListActivity from the search button on JobsMainActivity, after logging event
 * 435 and, when flavorW is set, a MobclickAgent event.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索按钮监听器
 */
final class SearchClickListener implements View.OnClickListener  {
    final JobsMainActivity activity;
    SearchClickListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ClientApplication.getInstance().trackEvent(435);
        if (GJApplication.flavorW) {
			MobclickAgent.onEvent(activity, "FullTime_bn_search");
		}
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // The Intent carries extra_from 5 and extra_category_id 2; 2 is also the parent id that
        // JobsListFragment gives its category model.
        intent.putExtra(
                "extra_from",
                5);
        intent.putExtra(
                "extra_category_id",
                2);
        activity.startActivity(intent);
    }
}
