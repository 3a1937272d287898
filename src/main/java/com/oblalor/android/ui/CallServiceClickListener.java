/*
 * Tap handler for a life-service post's call button: it records analytics when both category and
 * city are known, then always places the call.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class CallServiceClickListener implements View.OnClickListener {
    final PostDetailView context;

    CallServiceClickListener(final PostDetailView helper) {
        this.context = helper;
    }

    @Override
    public final void onClick(final View view) {
        // If either name is empty, tracking is skipped but the callPhone on the last line still
        // runs.
        if (!TextUtils.isEmpty(this.context.activity.categoryName) && !TextUtils.isEmpty(this.context.activity.cityName)) {
            // The label joins the fixed top category, the category and the city with commas, e.g.
            // "生活服务,<category>,<city>".
            GJApplication.getEventManager().trackEvent(750, "生活服务," + this.context.activity.categoryName + "," + this.context.activity.cityName);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("大类名", "生活服务");
            hashMap.put("类目名", this.context.activity.categoryName);
            hashMap.put("地区名", this.context.activity.cityName);
            DensityUtil2.onEvent(GJApplication.getInstance(), "lv_tel", hashMap);
        }
        this.context.activity.callPhone(this.context.post);
    }
}
