package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.QuotationActivity;
import com.oblalor.android.lib.util.DensityUtil2;

final class QuotationClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final String cityId;

    QuotationClickListener(PostContentScrollView paramPostContentScrollView,
            String paramString) {
        this.view = paramPostContentScrollView;
        this.cityId = paramString;
    }

    public final void onClick(View paramView) {
        GJApplication.getEventManager().track(814);
        DensityUtil2.onEvent(this.view.getContext(),
                "Service_pricelist_Click");
        Intent localIntent = new Intent(this.view.activity,
                QuotationActivity.class);
        // The post id, category and subcategory are all passed as strings, not ints, alongside the
        // city id given at construction.
        localIntent.putExtra("extra_post_id", this.view.post
                .getValueByName("id"));
        localIntent.putExtra("extra_category_id", String.valueOf(this.view.post
                .getCategoryId()));
        localIntent.putExtra("extra_major_category_script_index", String
                .valueOf(this.view.post.getSubCategoryId()));
        localIntent.putExtra("extra_cityid", this.cityId);
        this.view.activity.startActivity(localIntent);
    }
}
