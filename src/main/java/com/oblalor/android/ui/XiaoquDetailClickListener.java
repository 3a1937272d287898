/*
 * Opens the xiaoqu detail page for a post. It records a subtype-specific event and a categorized
 * analytics event, then starts XiaoquDetailActivity with the city, the pinyin and the post's
 * xiaoqu_qushi value.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.XiaoquDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class XiaoquDetailClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final String cityName;
    final String pinyin;

    XiaoquDetailClickListener(PostDetailView parent, String cityName, String pinyin) {
        this.parent = parent;
        this.cityName = cityName;
        this.pinyin = pinyin;
    }

    @Override
    public final void onClick(View view) {
        // Only subtypes 1, 3 and 5 record an event, each with its own id; other subtypes go
        // straight to the analytics map.
        if (parent.subType == 1) {
            GJApplication.getEventManager().recordEvent(818);
        } else if (parent.subType == 3) {
            GJApplication.getEventManager().recordEvent(819);
        } else if (parent.subType == 5) {
            GJApplication.getEventManager().recordEvent(781);
        }
        // The names array must hold at least two entries: index 0 is the category name and index 1
        // the subcategory name, sent under two keys to DensityUtil2.onEvent.
        String[] names = AppDataCache.getCategoryNames(parent.pageType, parent.subType);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("大类名称", names[0]);
        map.put("小类名称", names[1]);
        DensityUtil2.onEvent(parent.activity, "bn_classify_details_community", map);

        Intent intent = new Intent(parent.activity, XiaoquDetailActivity.class);
        intent.putExtra("extra_xiaoqu_city", cityName);
        intent.putExtra("extra_xiaoqu_pinyin", pinyin);
        intent.putExtra("extra_xiaoqu_qushi_url", parent.post.getValueByName("xiaoqu_qushi"));
        intent.putExtra("extra_from", 25);
        parent.activity.startActivity(intent);
    }
}
