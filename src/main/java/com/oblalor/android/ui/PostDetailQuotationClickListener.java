/*
 * Opens a service post's price list. It tracks event 814 and a "Service_pricelist_Click" event,
 * then starts QuotationActivity with the whole post plus its id, category, subcategory and city.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.common.ArrayJoiner;

final class PostDetailQuotationClickListener implements View.OnClickListener {
    final PostDetailView context;

    PostDetailQuotationClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        // Label order: subtype, puid, post type, city id, source name and network type.
        GJApplication.getEventManager().trackEvent(814, ArrayJoiner.join(String.valueOf(this.context.subType), this.context.post.getPuid(), this.context.post.getValueByName("biz_post_type"), DataUtils.getCityId(this.context.activity), CategoryPostListActivity.getFromName(this.context.activity.source), NetworkUtils.getNetworkType()));
        DensityUtil2.onEvent(this.context.activity, "Service_pricelist_Click");
        final Intent intent = new Intent(this.context.activity, QuotationActivity.class);
        // The post object itself goes into the intent, which putExtra only accepts if
        // GJMessagePost is Serializable or Parcelable.
        intent.putExtra("GJMessagePost", this.context.post);
        intent.putExtra("extra_post_id", this.context.post.getValueByName("id"));
        // The category and subcategory ids are sent as strings, not ints.
        intent.putExtra("extra_category_id", String.valueOf(this.context.post.getCategoryId()));
        intent.putExtra("extra_major_category_script_index", String.valueOf(this.context.post.getSubCategoryId()));
        // The city here comes from the post's comment data, not from DataUtils.getCityId as in the
        // event.
        intent.putExtra("extra_cityid", this.context.post.mCommentPost.tieziCityId);
        this.context.activity.startActivity(intent);
    }
}
