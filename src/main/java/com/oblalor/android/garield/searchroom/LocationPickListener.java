/*
 * Receives the city, district and area picked in the location dialog and writes them into the
 * activity: requestMode 3, the city index, the district id as categoryIndex, the area label, and
 * the district_id and street_id entries in selectedFilters. It also adds or removes the dialog's
 * district and street views, and clears the locating flag on request.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.Area;
import com.oblalor.android.data.city.City;
import com.oblalor.android.data.city.District;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.garield.R;
import com.oblalor.android.garield.ui.ValueSelectListener;

final class LocationPickListener implements ValueSelectListener {
    final LocationClickListener owner;
    final View districtView;
    final View streetView;

    LocationPickListener(LocationClickListener owner, View districtView, View streetView) {
        this.owner = owner;
        this.districtView = districtView;
        this.streetView = streetView;
    }

    @Override
    public final void onLocationPicked(City city, District district, Area area) {
        owner.activity.requestMode = 3;
        City currentCity = AppDataCache.getCurrentCity(owner.activity.mContext);
        if (currentCity != null) {
            // groupId 3 and scriptIndex 7 give cityIndex 307; with no current city, the old value
            // stays.
            owner.activity.cityIndex = (currentCity.groupId * 100) + currentCity.scriptIndex;
        }
        if (district != null) {
            owner.activity.categoryIndex = district.districtId;
        }
        owner.activity.areaNameView.setTextColor(owner.activity.getResources().getColor(R.color.public_request_text_color));
        if (district != null && area != null) {
            // When both are picked, the label is the district and area names joined by a hyphen,
            // and both filters carry real ids.
            owner.activity.areaNameView.setText(district.name + "-" + area.key);
            owner.activity.selectedFilters.put("district_id", new FilterOption2(district.name, String.valueOf(district.districtId), "district_id"));
            owner.activity.selectedFilters.put("street_id", new FilterOption2(area.key, String.valueOf(area.areaId), "street_id"));
            return;
        }
        if (district == null) {
            // With no district, city must be non-null here; both filters get a fixed label with
            // value -1.
            owner.activity.areaNameView.setText(city.cityName);
            owner.activity.selectedFilters.put("district_id", new FilterOption2("不限", String.valueOf(-1), "district_id"));
            owner.activity.selectedFilters.put("street_id", new FilterOption2("不限", String.valueOf(-1), "street_id"));
        } else if (area == null && district != null) {
            owner.activity.areaNameView.setText(district.name);
            owner.activity.selectedFilters.put("district_id", new FilterOption2(district.name, String.valueOf(district.districtId), "district_id"));
            owner.activity.selectedFilters.put("street_id", new FilterOption2("不限", String.valueOf(-1), "street_id"));
        }
    }

    @Override
    public final void setSelectionViewsShown(boolean shown) {
        if (shown) {
            // Passing true twice without false in between would add views that already have a
            // parent, which ViewGroup rejects with an exception.
            owner.activity.progressDialog.container.addView(districtView);
            owner.activity.progressDialog.container.addView(streetView);
        } else {
            owner.activity.progressDialog.container.removeView(districtView);
            owner.activity.progressDialog.container.removeView(streetView);
        }
    }

    @Override
    public final void resetLocationState() {
        owner.activity.locating = false;
    }
}
