/*
 * Call button handler that always ends in the activity's callPhone for the renderer's post.
 */
package com.oblalor.android.details.listeners;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class PhoneCallListener implements View.OnClickListener {
    final PostDetailRenderer owner;

    PhoneCallListener(PostDetailRenderer renderer) {
        this.owner = renderer;
    }

    @Override
    public final void onClick(View view) {
        // Both names must be non-empty to log the call; the event string and the map carry the
        // same fixed first label, category name and city name.
        if (!TextUtils.isEmpty(owner.activity.categoryName)
                && !TextUtils.isEmpty(owner.activity.cityName)) {
            GJApplication.getEventManager().logEvent(750, "生活服务,"
                    + owner.activity.categoryName + "," + owner.activity.cityName);
            HashMap<String, String> kv = new HashMap<String, String>();
            kv.put("大类名", "生活服务");
            kv.put("类目名", owner.activity.categoryName);
            kv.put("地区名", owner.activity.cityName);
            DensityUtil2.onEvent(GJApplication.getInstance(), "lv_tel",
                    kv);
        }

        owner.activity.callPhone(owner.post);
    }
}
