/*
 * Opens a category post list from a post-detail page. It records a click event for two specific
 * post categories, then starts CategoryPostListActivity with the category, subcategory, filter and
 * query values given at construction.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.location.LocationInfo;

import java.util.HashMap;

final class CategoryClickListener implements View.OnClickListener {
    final PostDetailView parent;
    final int categoryId;
    final int subcategoryId;
    final String subcategoryName;
    final String filterParams;
    final String queryParams;

    CategoryClickListener(PostDetailView parent, int categoryId, int subcategoryId, String subcategoryName, String filterParams,
                          String queryParams) {
        this.parent = parent;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.subcategoryName = subcategoryName;
        this.filterParams = filterParams;
        this.queryParams = queryParams;
    }

    @Override
    public final void onClick(View view) {
        // Only categories 14 and 6 record an event; every other category goes straight to building
        // the intent.
        if (parent.post.getCategoryId() == 14) {
            ClientApplication.getEventManager().recordEvent(844);
        } else if (parent.post.getCategoryId() == 6) {
            ClientApplication.getEventManager().recordEvent(846);
        }
        Intent intent = new Intent(parent.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subcategoryId);
        intent.putExtra("extra_subcategory_name", subcategoryName);
        intent.putExtra("extra_filter_params", filterParams);
        intent.putExtra("extra_query_params", queryParams);
        intent.putExtra("extra_display_style", 0);
        intent.putExtra("extra_support_filter", 1);
        // For source 3 the list is preset with a distance filter around the cached location; when
        // no location is cached, the intent goes out without that filter.
        if (parent.activity.source == 3) {
            LocationInfo location = AppDataCache.getLocationInfo();
            if (location != null) {
                // Longitude comes first, e.g. "116.4,39.9"; the filter value then appends a radius
                // of 3000, giving "116.4,39.9,3000".
                String nearLatlng = location.getLongitude() + "," + location.getLatitude();
                if (!TextUtils.isEmpty(nearLatlng)) {
                    intent.putExtra("extra_from", 3);
                    HashMap<String, FilterOption2> presetApplied = new HashMap<String, FilterOption2>();
                    presetApplied.put("latlng", new FilterOption2("附近3km", nearLatlng + ",3000", "latlng"));
                    intent.putExtra("extra_preffered_search_mode", 1);
                    // The intent carries whatever DataUtils.putTempData returns, not the map
                    // itself.
                    intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(presetApplied));
                }
            }
        }
        // Written after the source-3 branch, so 25 is the extra_from value the started activity
        // reads in every case.
        intent.putExtra("extra_from", 25);
        parent.activity.startActivity(intent);
    }
}
