/*
 * Click handler that opens the community detail page for the stored city and pinyin, after logging
 * analytics events keyed on the post's subcategory and its category names.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class CommunityClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final String city;
    final String pinyin;

    CommunityClickListener(PostContentScrollView postContentScrollView,
            String city, String pinyin) {
        this.view = postContentScrollView;
        this.city = city;
        this.pinyin = pinyin;
    }

    public final void onClick(View v) {
        int subCategoryId = this.view.post.getSubCategoryId();
        // Only subcategories 1, 3 and 5 log a tracking event; any other value skips it but still
        // opens the page.
        if (subCategoryId == 1)
            GJApplication.getEventManager().track(818);
        else if (subCategoryId == 3)
            GJApplication.getEventManager().track(819);
        else if (subCategoryId == 5)
            GJApplication.getEventManager().track(781);
        // Two entries of the returned array are read, so it must hold at least two names; they
        // become the two attributes of the event sent below.
        String[] categoryNames = AppDataCache.getCategoryNames(this.view.post
                .getCategoryId(), this.view.post.getSubCategoryId());
        HashMap attributes = new HashMap();
        attributes.put("大类名称", categoryNames[0]);
        attributes.put("小类名称", categoryNames[1]);
        DensityUtil2.onEvent(this.view.getContext(),
                "bn_classify_details_community", attributes);
        if (GJApplication.flavorY)
            DensityUtil2.onEvent("house_bn_xiaoqu1");
        Intent intent = new Intent(this.view.activity,
                PostContentActivity.class);
        // PostContentActivity gets extra_from 13 together with city and pinyin, and no post id.
        intent.putExtra("extra_from", 13);
        intent.putExtra("extra_xiaoqu_city", this.city);
        intent.putExtra("extra_xiaoqu_pinyin", this.pinyin);
        this.view.activity.startActivity(intent);
    }
}
