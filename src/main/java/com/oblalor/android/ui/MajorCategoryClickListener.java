/*
 * Click handler that opens HouseListActivity titled with info.label, after logging an event chosen
 * by the post's major_category value.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.PostShareHelper;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.StringUtils;

final class MajorCategoryClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final PostShareHelper info;

    MajorCategoryClickListener(PostContentScrollView postContentScrollView,
            PostShareHelper postShareHelper) {
        this.view = postContentScrollView;
        this.info = postShareHelper;
    }

    public final void onClick(View v) {
        // The post's string field is parsed with -1 passed as the fallback; -1 or any value other
        // than 5, 1 or 3 logs nothing but still opens the list.
        int majorCategory = StringUtils.parseInt(this.view.post
                .getValueByName("major_category"), -1);
        if (majorCategory == 5)
            GJApplication.getEventManager().track(783);
        else if (majorCategory == 1) {
            // Only major category 1 also sends a named event, and only when flavorY is set.
            if (GJApplication.flavorY)
                DensityUtil2.onEvent("detail_bn_fujin");
            GJApplication.getEventManager().track(785);
        } else if (majorCategory == 3)
            GJApplication.getEventManager().track(787);
        Intent intent = new Intent(this.view.activity,
                HouseListActivity.class);
        intent.putExtra("extra_title", this.info.label);
        // Unlike HouseListClickListener, only the title and extra_from 7 are sent, with no city,
        // pinyin or subcategory.
        intent.putExtra("extra_from", 7);
        this.view.activity.startActivity(intent);
    }
}
