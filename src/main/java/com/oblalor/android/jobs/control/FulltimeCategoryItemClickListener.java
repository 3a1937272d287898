/*
 * Opens the post list for a tapped grid category, always as category 2, with the tapped item's
 * scriptIndex and name as the subcategory. When the activity holds a location, the list starts
 * with a preset nearby filter.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.jobs.data.TopCategory;
import com.oblalor.android.jobs.ui.IconGridAdapter;

import java.util.HashMap;

final class FulltimeCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final FulltimeActivity activity;
    final IconGridAdapter adapter;

    FulltimeCategoryItemClickListener(FulltimeActivity activity, IconGridAdapter iconGridAdapter) {
        this.activity = activity;
        this.adapter = iconGridAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TopCategory topCategory = (TopCategory) adapter.getItem(position);
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", topCategory.scriptIndex);
        intent.putExtra("extra_subcategory_name", topCategory.getName());
        // A null or empty latLng skips the preset filter, so the list opens without one.
        if (activity.latLng != null && activity.latLng.length() > 0) {
            intent.putExtra("extra_from", 3);
            HashMap<String, FilterOption2> filters = new HashMap<String, FilterOption2>();
            // The filter value appends ",3000" to the location, so "a,b" becomes "a,b,3000". It is
            // keyed "latlng" both in the map and as the filter's field.
            FilterOption2 nearbyFilter = new FilterOption2("附近3km", activity.latLng + ",3000", "latlng");
            filters.put("latlng", nearbyFilter);
            intent.putExtra("extra_preffered_search_mode", 1);
            // The map itself is not put in the intent; the value putTempData returns is passed
            // instead, along with search mode 1 and origin 3.
            intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(filters));
        }
        activity.startActivity(intent);
    }
}
