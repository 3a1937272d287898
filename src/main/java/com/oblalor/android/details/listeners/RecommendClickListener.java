/*
 * Opens a house list titled as recommended listings and tied to the current post, after reporting
 * an analytics event for the detail-page recommendation.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class RecommendClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    RecommendClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil2.onEvent(this.host.activity, "house_detail_recommend_click", "房产详情页推荐", "看过此房的客户还看过");
        Intent intent = new Intent(this.host.activity, HouseListActivity.class);
        intent.putExtra("extra_title", "推荐房源");
        // The post goes through AppDataCache.putTempData, and the intent carries only the value
        // that call returns.
        intent.putExtra("extra_post", AppDataCache.putTempData(this.host.post));
        intent.putExtra("extra_from", 25);
        this.host.activity.startActivity(intent);
    }
}
