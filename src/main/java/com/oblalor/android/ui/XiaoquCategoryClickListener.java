/*
 * Click handler that opens HouseListActivity for one listing type of a community, with city domain
 * and pinyin read from the post and the type picked from the label of the PostShareHelper.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.lib.util.DensityUtil2;

final class XiaoquCategoryClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final PostShareHelper xiaoqu;

    XiaoquCategoryClickListener(
            PostContentScrollView postContentScrollView,
            PostShareHelper postShareHelper) {
        this.view = postContentScrollView;
        this.xiaoqu = postShareHelper;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.view.activity,
                HouseListActivity.class);
        intent.putExtra("extra_from", 13);
        intent.putExtra("extra_citydomain",
                this.view.post.getValueByName("city"));
        intent.putExtra("extra_xiaoqu_pinyin",
                this.view.post.getValueByName("pinyin"));
        // These defaults stay when label is null or matches none of the three keys, so the list
        // then gets subcategory 0 and an empty title.
        int subCategoryId = 0;
        String title = "";
        if (this.xiaoqu.label != null) {
            // Each known label fixes the subcategory id (sell_num 5, rent_num 1, share_num 3) and
            // the title, logs one tracking event, and adds a named event when flavorY is set.
            if (this.xiaoqu.label.equals("sell_num")) {
                subCategoryId = 5;
                title = "二手房";
                GJApplication.getEventManager().track(788);
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_sold");
                }
            } else if (this.xiaoqu.label.equals("rent_num")) {
                subCategoryId = 1;
                title = "出租房";
                GJApplication.getEventManager().track(789);
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_rent");
                }
            } else if (this.xiaoqu.label.equals("share_num")) {
                subCategoryId = 3;
                title = "合租房";
                GJApplication.getEventManager().track(790);
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_rentshare");
                }
            }
        }
        // The ids 5, 1 and 3 are the same values that HouseListClickListener receives directly as
        // subCategoryId.
        intent.putExtra("extra_subcategoryid", subCategoryId);
        intent.putExtra("extra_title", title);
        this.view.activity.startActivity(intent);
    }
}
