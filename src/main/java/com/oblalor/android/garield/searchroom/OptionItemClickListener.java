/*
 * Handles a tap in the option list dialog. The tapped option is stored in the selected filters
 * under the current item's key, the price label is recolored and, for the price key, relabeled,
 * and then the dialog closes. It then logs a price-choice event with the option name and, when a
 * current city exists, its city id.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.garield.R;
import com.oblalor.android.lib.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final PublicRequestActivity activity;
    final ArrayList items;

    OptionItemClickListener(PublicRequestActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        FilterOption2 newValue = (FilterOption2) items.get(pos);
        activity.selectedFilters.put(activity.selectedItem.key, newValue);
        // The color changes for any key, while the label text changes only for the "price" key.
        activity.priceSelected.setTextColor(activity.getResources().getColor(R.color.public_request_text_color));
        if (activity.selectedItem.key.equals("price")) {
            activity.priceSelected.setText(newValue.name);
        }
        activity.customListDialog.dismiss();
        City currentCity = AppDataCache.getCurrentCity(activity.mContext);
        HashMap hashMap = new HashMap();
        if (currentCity != null) {
            hashMap.put("cityid", currentCity.cityId);
        }
        hashMap.put("price", newValue.name);
        DensityUtil2.onEvent("findhouses_choose_price0", hashMap);
    }
}
