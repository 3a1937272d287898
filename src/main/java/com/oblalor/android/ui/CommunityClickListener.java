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

    CommunityClickListener(PostContentScrollView paramPostContentScrollView,
            String paramString1, String paramString2) {
        this.view = paramPostContentScrollView;
        this.city = paramString1;
        this.pinyin = paramString2;
    }

    public final void onClick(View paramView) {
        int i = this.view.post.getSubCategoryId();
        // Subcategories 1, 3 and 5 each send their own tracking id; others send none here.
        if (i == 1)
            GJApplication.getEventManager().track(818);
        else if (i == 3)
            GJApplication.getEventManager().track(819);
        else if (i == 5)
            GJApplication.getEventManager().track(781);
        // getCategoryNames must return at least two entries, major name first and minor second, or
        // the indexing below throws.
        String[] arrayOfString = AppDataCache.getCategoryNames(this.view.post
                .getCategoryId(), this.view.post.getSubCategoryId());
        HashMap localHashMap = new HashMap();
        localHashMap.put("大类名称", arrayOfString[0]);
        localHashMap.put("小类名称", arrayOfString[1]);
        DensityUtil2.onEvent(this.view.getContext(),
                "bn_classify_details_community", localHashMap);
        // The named click is sent only when flavorY is set.
        if (GJApplication.flavorY)
            DensityUtil2.onEvent("house_bn_xiaoqu1");
        Intent localIntent = new Intent(this.view.activity,
                PostContentActivity.class);
        // Opens the community detail screen with "extra_from" 13, identified by city and pinyin.
        localIntent.putExtra("extra_from", 13);
        localIntent.putExtra("extra_xiaoqu_city", this.city);
        localIntent.putExtra("extra_xiaoqu_pinyin", this.pinyin);
        this.view.activity.startActivity(localIntent);
    }
}
