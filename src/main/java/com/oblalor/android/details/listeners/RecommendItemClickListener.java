/*
 * Opens the detail page of one recommended post, identified by the puid and list position captured
 * at construction. The host's category and subcategory are kept.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.details.control.PostDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

// 点击推荐房源
final class RecommendItemClickListener implements View.OnClickListener {
    final PostDetailRenderer host;
    final int position;
    final String puid;

    RecommendItemClickListener(final PostDetailRenderer postDetailRenderer, final int position, final String puid) {
        this.host = postDetailRenderer;
        this.position = position;
        this.puid = puid;
    }

    @Override
    public final void onClick(View view) {
        // Only category 7 is tracked. The event id is 853 plus position, so item 0 logs 853 and
        // item 2 logs 855, and the analytics label ends with the one-based index, e.g. 3 for item
        // 2.
        if (this.host.category == 7) {
            ClientApplication.getEventManager().trackEvent(this.position + 853);
            DensityUtil2.onEvent(this.host.activity, "house_detail_recommend_click", "房产详情页推荐", "推荐房源" + (this.position + 1));
        }

        // Uses GJApplication.cachedClass when it is set, otherwise PostDetailActivity.
        final Intent intent = new Intent(this.host.activity, GJApplication.cachedClass == null ? PostDetailActivity.class :
                GJApplication.cachedClass);
        intent.putExtra("extra_category_id", this.host.category);
        intent.putExtra("extra_subcategory_id", this.host.subCategory);
        intent.putExtra("puid", this.puid);
        intent.putExtra("extra_from", 25);
        this.host.activity.startActivity(intent);
    }
}
