/*
 * Opens the neighbourhood detail screen for the city and pinyin captured at construction. Before
 * launching, it logs a tracking event chosen by the host's subcategory. It also reports the
 * category and subcategory names as analytics parameters. The post's xiaoqu_qushi value goes along
 * as an intent extra.
 */
package com.oblalor.android.details.listeners;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.XiaoquDetailActivity;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

// 点击小区详情
final class CommunityDetailClickListener implements View.OnClickListener {

    final PostDetailRenderer host;

    final String city;

    final String pinyin;

    CommunityDetailClickListener(final PostDetailRenderer host, final String city, final String pinyin) {
        this.host = host;
        this.city = city;
        this.pinyin = pinyin;
    }

    @Override
    public final void onClick(final View view) {
        // Subcategory 1 logs 818, 3 logs 819 and 5 logs 781; any other subcategory logs no event
        // here.
        if (this.host.subCategory == 1) {
            GJApplication.getEventManager().trackEvent(818);
        } else if (this.host.subCategory == 3) {
            GJApplication.getEventManager().trackEvent(819);
        } else if (this.host.subCategory == 5) {
            GJApplication.getEventManager().trackEvent(781);
        }

        // Indexes 0 and 1 are read as the category and subcategory names, so the returned array
        // needs at least two entries.
        final String[] categoryNames = AppDataCache.getCategoryNames(this.host.category, this.host.subCategory);
        final HashMap eventParams = new HashMap<Object, Object>();
        eventParams.put("大类名称", categoryNames[0]);
        eventParams.put("小类名称", categoryNames[1]);
        DensityUtil2.onEvent(this.host.activity, "bn_classify_details_community", eventParams);

        final Intent intent = new Intent(this.host.activity, XiaoquDetailActivity.class);
        intent.putExtra("extra_xiaoqu_city", this.city);
        intent.putExtra("extra_xiaoqu_pinyin", this.pinyin);
        intent.putExtra("extra_xiaoqu_qushi_url", this.host.post.getValueByName("xiaoqu_qushi"));
        intent.putExtra("extra_from", 25);
        this.host.activity.startActivity(intent);
    }
}
