/*
 * Opens another post's detail page from a recommendation slot, passing the current page type and
 * subtype along with the recommended post's puid.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class PostDetailRecommendClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final int position;
    final String puid;

    PostDetailRecommendClickListener(PostDetailView parent, int position, String puid) {
        this.parent = parent;
        this.position = position;
        this.puid = puid;
    }

    @Override
    public final void onClick(View view) {
        // Only page type 7 logs the tap. The event id is 853 plus the slot position, and the label
        // suffix is one-based, so slot 0 records event 853 with suffix 1.
        if (parent.pageType == 7) {
            ClientApplication.getEventManager().recordEvent(position + 853);
            DensityUtil2.onEvent(parent.activity, "house_detail_recommend_click", "房产详情页推荐", "推荐房源" + (position + 1));
        }
        Intent intent = new Intent(parent.activity, PostDetailActivity.class);
        intent.putExtra("extra_category_id", parent.pageType);
        intent.putExtra("extra_subcategory_id", parent.subType);
        intent.putExtra("puid", puid);
        intent.putExtra("extra_from", 25);
        parent.activity.startActivity(intent);
    }
}
