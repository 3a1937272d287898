package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.lib.util.DensityUtil2;

/**
 * Opens the house list for the post's community, filtered by which count label was tapped.
 */
final class XiaoquCategoryClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final PostShareHelper xiaoqu;

    XiaoquCategoryClickListener(
            PostContentScrollView paramPostContentScrollView,
            PostShareHelper paramPostShareHelper) {
        this.view = paramPostContentScrollView;
        this.xiaoqu = paramPostShareHelper;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.view.activity,
                HouseListActivity.class);
        localIntent.putExtra("extra_from", 13);
        localIntent.putExtra("extra_citydomain",
                this.view.post.getValueByName("city"));
        localIntent.putExtra("extra_xiaoqu_pinyin",
                this.view.post.getValueByName("pinyin"));
        // Labels map to subcategory id and title as "sell_num" → 5, "rent_num" → 1 and "share_num"
        // → 3. A null or other label still opens the list, with id 0 and an empty title.
        int i = 0;
        String str = "";
        if (this.xiaoqu.label != null) {
            if (this.xiaoqu.label.equals("sell_num")) {
                i = 5;
                str = "二手房";
                GJApplication.getEventManager().track(788);
                // The named click is sent only when flavorY is set.
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_sold");
                }
            } else if (this.xiaoqu.label.equals("rent_num")) {
                i = 1;
                str = "出租房";
                GJApplication.getEventManager().track(789);
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_rent");
                }
            } else if (this.xiaoqu.label.equals("share_num")) {
                i = 3;
                str = "合租房";
                GJApplication.getEventManager().track(790);
                if (GJApplication.flavorY) {
                    DensityUtil2.onEvent("xiaoqu_bn_rentshare");
                }
            }
        }
        localIntent.putExtra("extra_subcategoryid", i);
        localIntent.putExtra("extra_title", str);
        this.view.activity.startActivity(localIntent);
    }
}
