/*
 * Toggles a house-type column on click and keeps the activity's selectedLayouts in step with the
 * view's selected state. Clicking a selected view deselects it and removes its FilterOption2 tag.
 * Clicking an unselected view selects it, records an event with the current city id and option
 * name, and adds the tag.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.HashMap;

final class HouseTypeClickListener implements View.OnClickListener {
    final HouseTypeGridHelper helper;

    HouseTypeClickListener(HouseTypeGridHelper houseTypeGridHelper) {
        this.helper = houseTypeGridHelper;
    }

    @Override
    public final void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            helper.activity.selectedLayouts.remove(v.getTag());
            return;
        }
        v.setSelected(true);
        FilterOption2 filterOption2 = (FilterOption2) v.getTag();
        City currentCity = AppDataCache.getCurrentCity(helper.activity.mContext);
        HashMap hashMap = new HashMap();
        if (currentCity != null) {
            hashMap.put("cityid", currentCity.cityId);
        }
        // A null tag is logged with an empty name and is still added to the list.
        hashMap.put("huxing", filterOption2 == null ? "" : filterOption2.name);
        DensityUtil2.onEvent("findhouses_choose_housetype0", hashMap);
        helper.activity.selectedLayouts.add(filterOption2);
    }
}
