/*
 * Opens the quotation screen for the current post when its price list is tapped. It logs event 814
 * with a comma-joined record and an analytics event. It then passes the post itself plus its id,
 * category, subcategory and city id as intent extras.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.common.ArrayJoiner;

// 点击价目表
final class PriceListClickListener implements View.OnClickListener {
    final PostDetailRenderer host;

    PriceListClickListener(PostDetailRenderer host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the share and image records, this one starts at subcategory and leaves out
        // category.
        String statParams = ArrayJoiner.join(String.valueOf(this.host.subCategory), this.host.post.getPuid(), this.host.post
                .getValueByName("biz_post_type"), DataUtils.getStatTag(this.host.activity), CategoryPostListActivity.getFromName
                (this.host.activity.source), NetworkUtils.getNetworkType());
        GJApplication.getEventManager().trackEvent(814, statParams);
        DensityUtil2.onEvent(this.host.activity, "Service_pricelist_Click");
        Intent intent = new Intent(this.host.activity, QuotationActivity.class);
        intent.putExtra("GJMessagePost", this.host.post);
        intent.putExtra("extra_post_id", this.host.post.getValueByName("id"));
        // Category and subcategory ids are sent as strings, not ints, so the receiver must read
        // them as string extras.
        intent.putExtra("extra_category_id", String.valueOf(this.host.post.getCategoryId()));
        intent.putExtra("extra_major_category_script_index", String.valueOf(this.host.post.getSubCategoryId()));
        intent.putExtra("extra_cityid", this.host.post.mCommentPost.tieziCityId);
        this.host.activity.startActivity(intent);
    }
}
