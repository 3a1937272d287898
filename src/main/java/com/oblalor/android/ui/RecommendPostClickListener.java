/*
 * Click handler for one recommended post: it logs events based on the position when the category
 * is 7 and opens that post's detail page by puid.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class RecommendPostClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final String puid;
    final int position;

    RecommendPostClickListener(PostContentScrollView postContentScrollView,
            int position, String puid) {
        this.view = postContentScrollView;
        this.position = position;
        this.puid = puid;
    }

    @Override
    public final void onClick(View v) {
        // The check uses the view's categoryId field, not the post's category id that goes into
        // the intent below.
        if (this.view.categoryId == 7) {
            // Events follow the zero-based position, e.g. position 2 tracks 855 and gives the
            // named event the suffix 3.
            ClientApplication.getEventManager().track(
                    853 + this.position);
            DensityUtil2.onEvent(this.view.activity,
                    "house_detail_recommend_click", "房产详情页推荐", "推荐房源" + (1 + this.position));
        }
        Intent intent = new Intent(this.view.activity,
                PostContentActivity.class);
        intent.putExtra("extra_from_activity", 38);
        intent.putExtra("extra_from", 38);
        intent.putExtra("catagroyId", this.view.post.getCategoryId());
        intent.putExtra("puid", this.puid);
        this.view.activity.startActivity(intent);
    }
}
