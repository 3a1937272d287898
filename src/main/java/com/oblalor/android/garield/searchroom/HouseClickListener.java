/*
 * Click handler for a listing: it passes "subscribe_detail_house_clk" to DensityUtil2.onEvent and
 * opens PostDetailActivity with the listing's puid.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.garield.details.control.PostDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * 点击房源进入详情页
 */
class HouseClickListener implements View.OnClickListener {

    final String puid;
    final ResponseActivity21 activity;

    HouseClickListener(ResponseActivity21 activity, String puid) {
        this.activity = activity;
        this.puid = puid;
    }

    public final void onClick(View view) {
        DensityUtil2.onEvent("subscribe_detail_house_clk");
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("puid", puid);
        // Started for a result under request code 102, so the returned result can be matched to
        // this launch.
        activity.startActivityForResult(intent, 102);
    }

}
