/*
 * Click handler for a broker shown in a listing: it passes the event name
 * "subscribe_detail_broker_clk" to DensityUtil2.onEvent, then opens that broker's info screen
 * through MyInfoLauncher with the stored user, image, company and post keys.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 点击房源中经纪人事件
 */
class BrokerClickListener implements View.OnClickListener {

    final String userId;
    final String imageKey;
    final String companyKey;
    final String postKey;

    final ResponseActivity21 activity;

    BrokerClickListener(ResponseActivity21 activity, String userId, String imageKey, String companyKey, String postKey) {
        this.activity = activity;
        this.userId = userId;
        this.imageKey = imageKey;
        this.companyKey = companyKey;
        this.postKey = postKey;
    }

    public final void onClick(View view) {
        DensityUtil2.onEvent("subscribe_detail_broker_clk");
        new MyInfoLauncher().launchMyInfo(activity, userId, imageKey, companyKey, postKey);
    }

}
