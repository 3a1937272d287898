/*
 * "More" handler for a LifeListAdapter row. It asks the fragment to open the full category list,
 * then logs event 751 and "lv_more" with the category and city. The city is the current city under
 * a LifeServiceFragment host and the local city under a NeighborhoodFragment host.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

final class LifeItemMoreListener implements View.OnClickListener {
    final LifeListAdapter adapter;
    final LifeInfoPost item;
    final LifeInfoPost child;

    LifeItemMoreListener(LifeListAdapter adapter, LifeInfoPost item, LifeInfoPost child) {
        this.adapter = adapter;
        this.item = item;
        this.child = child;
    }

    @Override
    public final void onClick(View v) {
        Map param = new HashMap();

        param.put("大类名", "生活服务");

        param.put("类目名", item.categoryName);

        String cityName = "null";
        // Only these two host types open the category list; any other host only logs, with the
        // city text "null".
        if (adapter.host instanceof LifeServiceFragment) {
            City city = AppDataCache.getCurrentCity();
            cityName = city != null ? city.cityName : "null";

            param.put("地区名", cityName);

            // Passes the child's communityInfo and the category's list type, name and
            // search-condition index, plus the adapter's source type and name.
            adapter.fragment.openCategoryList(child.communityInfo, item.listType, item.categoryName, cityName, item.searchConditionIndex, adapter.sourceType,adapter.sourceName);
        } else if ((adapter.host instanceof NeighborhoodFragment)) {
            City city = AppDataCache.getLocalCity(adapter.mContext);
            cityName = city != null ? city.cityName : "null";

            param.put("地区名", cityName);

            adapter.fragment.openCategoryList(child.communityInfo, item.listType, item.categoryName, cityName, item.searchConditionIndex, adapter.sourceType,adapter.sourceName);
        }
        GJApplication.getEventManager().logEvent(751, new StringBuilder().append("生活服务,").append(item.categoryName).append(",").append(cityName).toString());
        DensityUtil2.onEvent(GJApplication.getInstance(), "lv_more", param);
    }
}
