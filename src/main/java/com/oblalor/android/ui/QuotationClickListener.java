/*
 * Click handler that logs two analytics events and opens QuotationActivity for the current post
 * with its id, category, subcategory and city id.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class QuotationClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final String cityId;

    QuotationClickListener(PostContentScrollView postContentScrollView,
            String cityId) {
        this.view = postContentScrollView;
        this.cityId = cityId;
    }

    public final void onClick(View v) {
        GJApplication.getEventManager().track(814);
        DensityUtil2.onEvent(this.view.getContext(),
                "Service_pricelist_Click");
        Intent intent = new Intent(this.view.activity,
                QuotationActivity.class);
        intent.putExtra("extra_post_id", this.view.post
                .getValueByName("id"));
        // Category and subcategory ids are sent as strings, e.g. 7 becomes "7", so the receiver
        // must read them as strings.
        intent.putExtra("extra_category_id", String.valueOf(this.view.post
                .getCategoryId()));
        // The post's subcategory id goes under the major-category script index key.
        intent.putExtra("extra_major_category_script_index", String
                .valueOf(this.view.post.getSubCategoryId()));
        intent.putExtra("extra_cityid", this.cityId);
        this.view.activity.startActivity(intent);
    }
}
