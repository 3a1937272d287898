/*
 * Click handler that opens HouseListActivity for one community subcategory, titled with info.label
 * and scoped by city domain and pinyin, after logging analytics for that subcategory.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Opens the house list for one subcategory of the community, titled with info.label.
 */
final class HouseListClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final int subCategoryId;
    final PostShareHelper info;
    final String city;
    final String pinyin;

    HouseListClickListener(PostContentScrollView postContentScrollView,
            int subCategoryId, PostShareHelper postShareHelper,
            String city, String pinyin) {
        this.view = postContentScrollView;
        this.subCategoryId = subCategoryId;
        this.info = postShareHelper;
        this.city = city;
        this.pinyin = pinyin;
    }

    public final void onClick(View v) {
        // Subcategories 5, 1 and 3 each log one tracking event, plus a named event when flavorY is
        // set; any other id logs nothing but still opens the list.
        if (this.subCategoryId == 5) {
            if (GJApplication.flavorY)
                DensityUtil2.onEvent("detail_bn_sold");
            GJApplication.getEventManager().track(782);
        } else if (this.subCategoryId == 1) {
            if (GJApplication.flavorY)
                DensityUtil2.onEvent("detail_bn_rent");
            GJApplication.getEventManager().track(784);
        } else if (this.subCategoryId == 3) {
            if (GJApplication.flavorY)
                DensityUtil2.onEvent("detail_bn_rentshare");
            GJApplication.getEventManager().track(786);
        }
        Intent intent = new Intent(this.view.activity,
                HouseListActivity.class);
        intent.putExtra("extra_title", this.info.label);
        // extra_from is 6 here, whereas MajorCategoryClickListener sends 7 with no city, pinyin or
        // subcategory.
        intent.putExtra("extra_from", 6);
        intent.putExtra("extra_citydomain", this.city);
        intent.putExtra("extra_xiaoqu_pinyin", this.pinyin);
        // The raw subcategory id is passed, so an id outside 5, 1 and 3 reaches the list
        // unchanged.
        intent.putExtra("extra_subcategoryid", this.subCategoryId);
        this.view.activity.startActivity(intent);
    }
}
