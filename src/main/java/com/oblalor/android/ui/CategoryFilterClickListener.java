/*
 * Click handler that opens a filtered category post list from one JSON entry of a post. It reads
 * the "SearchPostsByJson2" object from the entry's queryParams, logs a category-specific event,
 * and forwards the category id, subcategory index, title and both raw parameter strings to
 * CategoryPostListActivity. On page type 3 it also presets a location filter with radius 3000
 * built from the cached location.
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

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryFilterClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final JSONObject postInfo;

    CategoryFilterClickListener(PostContentScrollView postContentScrollView,
            JSONObject postInfo) {
        this.view = postContentScrollView;
        this.postInfo = postInfo;
    }

    @Override
    public final void onClick(View view) {
        // optString yields an empty string for a missing key; an empty or malformed queryParams
        // then makes the JSONObject constructor throw, and the catch below only prints it, so no
        // activity starts.
        String filterParams = this.postInfo.optString("filterParams");
        String queryParams = this.postInfo.optString("queryParams");
        try {
            JSONObject jsonObject = new JSONObject(queryParams)
                    .optJSONObject("SearchPostsByJson2");
            // Without a "SearchPostsByJson2" object nothing is logged or launched.
            if (jsonObject != null) {
                if (this.view.post.getCategoryId() == 6) {
                    ClientApplication.getEventManager().track(846);
                } else if (this.view.post.getCategoryId() == 14) {
                    ClientApplication.getEventManager().track(844);
                }
                // Both ids default to -1 when absent, and that -1 is passed on unchanged.
                int categoryId = jsonObject.optInt("categoryId", -1);
                int scriptIndex = jsonObject.optInt("majorCategoryScriptIndex",
                        -1);
                String title = this.postInfo.optString("title");
                Intent intent = new Intent(this.view.activity,
                        CategoryPostListActivity.class);
                intent.putExtra("extra_category_id", categoryId);
                intent.putExtra("extra_subcategory_id", scriptIndex);
                intent.putExtra("extra_subcategory_name", title);
                intent.putExtra("extra_filter_params", filterParams);
                intent.putExtra("extra_query_params", queryParams);
                intent.putExtra("extra_display_style", 0);
                intent.putExtra("extra_support_filter", 1);
                if (this.view.pageType == 3) {

                    LocationInfo locationInfo;
                    String location;
                    locationInfo = AppDataCache.getLocationInfo();
                    location = "";
                    if (locationInfo != null) {
                        // The string puts longitude first, e.g. 116.4 and 39.9 give "116.4,39.9",
                        // and the filter value below appends the radius as "116.4,39.9,3000".
                        location = locationInfo.getLongitude() + ","
                                + locationInfo.getLatitude();
                    }
                    // location is non-empty exactly when a location was cached, so without one the
                    // intent carries no extra_from and no preset filter.
                    if (!TextUtils.isEmpty(location)) {
                        intent.putExtra("extra_from", this.view.pageType);
                        HashMap filters = new HashMap();
                        filters.put("latlng", new FilterOption2("附近3km", location
                                + ",3000", "latlng"));
                        intent.putExtra("extra_preset_applied_filters",
                                DataUtils.putTempData(filters));
                    }
                }
                intent.putExtra("from_activity", 38);
                this.view.activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
