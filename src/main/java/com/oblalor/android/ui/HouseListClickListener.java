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

    HouseListClickListener(PostContentScrollView paramPostContentScrollView,
            int paramInt, PostShareHelper paramPostShareHelper,
            String paramString1, String paramString2) {
        this.view = paramPostContentScrollView;
        this.subCategoryId = paramInt;
        this.info = paramPostShareHelper;
        this.city = paramString1;
        this.pinyin = paramString2;
    }

    public final void onClick(View paramView) {
        // Subcategories 5, 1 and 3 each have their own tracking id and, when flavorY is set, a
        // named click. Others open the list untracked.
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
        Intent localIntent = new Intent(this.view.activity,
                HouseListActivity.class);
        localIntent.putExtra("extra_title", this.info.label);
        localIntent.putExtra("extra_from", 6);
        localIntent.putExtra("extra_citydomain", this.city);
        localIntent.putExtra("extra_xiaoqu_pinyin", this.pinyin);
        // The id used for tracking above is also passed as the list's subcategory.
        localIntent.putExtra("extra_subcategoryid", this.subCategoryId);
        this.view.activity.startActivity(localIntent);
    }
}
