/*
 * Click handler that logs a recommendation event and opens HouseListActivity with a fixed title
 * and extra_from 7, the same value MajorCategoryClickListener sends.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class RecommendHouseClickListener implements View.OnClickListener {
    final PostContentScrollView view;

    RecommendHouseClickListener(
            PostContentScrollView postContentScrollView) {
        this.view = postContentScrollView;
    }

    public final void onClick(View v) {
        // The three strings are the event id followed by two fixed labels; nothing from the post
        // is passed.
        DensityUtil2.onEvent(this.view.activity,
                "house_detail_recommend_click", "房产详情页推荐", "看过此房的客户还看过");
        Intent intent = new Intent(this.view.activity,
                HouseListActivity.class);
        intent.putExtra("extra_title", "推荐房源");
        intent.putExtra("extra_from", 7);
        this.view.activity.startActivity(intent);
    }
}
