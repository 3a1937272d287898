/*
 * Opens the category post list for a chosen category and subcategory from a post's detail screen.
 * The constructor captures the target ids, name and filter and query strings, and onClick copies
 * them into intent extras. Before launching it logs a tracking event for two post categories. When
 * the activity's source is 3 and a cached location exists, it also presets a nearby-location
 * filter.
 */
package com.oblalor.android.details.listeners;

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
    final PostDetailRenderer host;
    final int categoryId;
    final int subcategoryId;
    final String subcategoryName;
    final String filterParams;
    final String queryParams;

    CategoryClickListener(PostDetailRenderer host, int categoryId, int subcategoryId, final String subcategoryName, String filterParams, String
            queryParams) {
        this.host = host;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.subcategoryName = subcategoryName;
        this.filterParams = filterParams;
        this.queryParams = queryParams;
    }

    @Override
    public final void onClick(final View v) {
        // Tracking depends on the category of the post being shown, not on the target categoryId:
        // 14 logs 844, 6 logs 846, and any other category logs nothing.
        if (this.host.post.getCategoryId() == 14) {
            ClientApplication.getEventManager().trackEvent(844);
        } else {
            if (this.host.post.getCategoryId() == 6) {
                ClientApplication.getEventManager().trackEvent(846);
            }
        }

        final Intent intent = new Intent(this.host.activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", this.categoryId);
        intent.putExtra("extra_subcategory_id", this.subcategoryId);
        intent.putExtra("extra_subcategory_name", this.subcategoryName);
        intent.putExtra("extra_filter_params", this.filterParams);
        intent.putExtra("extra_query_params", this.queryParams);
        intent.putExtra("extra_display_style", 0);
        intent.putExtra("extra_support_filter", 1);

        if (this.host.activity.source == 3) {
            final LocationInfo location = AppDataCache.getLocationInfo();
            if (location != null) {
                final String latLng = location.getLatitude() + "," + location.getLongitude();
                if (!TextUtils.isEmpty(latLng)) {
                    intent.putExtra("extra_from", 3);
                    final HashMap filters = new HashMap<String, FilterOption2>();
                    // The filter value is latitude, longitude and radius joined by commas, e.g.
                    // "31.2,121.5,3000", which matches the 3 km label.
                    filters.put("latlng", new FilterOption2("附近3km", latLng + "," + "3000", "latlng"));
                    intent.putExtra("extra_preffered_search_mode", 1);
                    // The filter map does not travel as an extra itself; only the value returned
                    // by DataUtils.putTempData goes into the intent.
                    intent.putExtra("extra_preset_applied_filters", DataUtils.putTempData(filters));
                }
            }
        }

        // This is put after the location branch, so it replaces the 3 set there, and the launched
        // list always receives 25.
        intent.putExtra("extra_from", 25);
        this.host.activity.startActivity(intent);
    }
}
