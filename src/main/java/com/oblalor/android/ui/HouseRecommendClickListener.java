/*
 * Opens a recommended-housing list for the current post: logs a tap event, then starts
 * HouseListActivity with a title and the post.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class HouseRecommendClickListener implements View.OnClickListener {
    final PostDetailView parent;

    HouseRecommendClickListener(PostDetailView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil2.onEvent(parent.activity, "house_detail_recommend_click", "房产详情页推荐", "看过此房的客户还看过");
        Intent intent = new Intent(parent.activity, HouseListActivity.class);
        intent.putExtra("extra_title", "推荐房源");
        // The post goes through AppDataCache temp storage; the intent carries what putTempData
        // returns rather than the post object.
        intent.putExtra("extra_post", AppDataCache.putTempData(parent.post));
        intent.putExtra("extra_from", 25);
        parent.activity.startActivity(intent);
    }
}
