/*
 * Opens the publish flow from JobsMainActivity and logs a Category_Publish event through
 * DensityUtil2.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.publish.control.PubPublishLauncher;

/**
 * 发布按钮监听器
 */
final class PublishClickListener implements View.OnClickListener {
    final JobsMainActivity activity;
    PublishClickListener(final JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
    	// Each click replaces activity.publishMenu with a new launcher, so the activity keeps a
    	// reference to the one started last.
    	activity.publishMenu = new PubPublishLauncher(activity, -5, -1, 6);
        activity.publishMenu.startPublish();
        DensityUtil2.onEvent(activity.mContext, "Category_Publish", "大类名称", "全职工作");
    }
}
