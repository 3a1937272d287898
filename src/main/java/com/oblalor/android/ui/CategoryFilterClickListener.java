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

/**
 * Opens a filtered category post list built from the post info's "queryParams" and "filterParams"
 * strings.
 */
final class CategoryFilterClickListener implements View.OnClickListener {
    final PostContentScrollView view;
    final JSONObject postInfo;

    CategoryFilterClickListener(PostContentScrollView paramPostContentScrollView,
            JSONObject paramJSONObject) {
        this.view = paramPostContentScrollView;
        this.postInfo = paramJSONObject;
    }

    @Override
    public final void onClick(View view) {
        String filterParams = this.postInfo.optString("filterParams");
        String queryParams = this.postInfo.optString("queryParams");
        try {
            // A missing "queryParams" gives an empty string, which fails to parse; the
            // JSONException is only printed. A missing "SearchPostsByJson2" object also opens
            // nothing.
            JSONObject jsonObject = new JSONObject(queryParams)
                    .optJSONObject("SearchPostsByJson2");
            if (jsonObject != null) {
                // Categories 6 and 14 each have their own tracking event; other categories are not
                // tracked.
                if (this.view.post.getCategoryId() == 6) {
                    ClientApplication.getEventManager().track(846);
                } else if (this.view.post.getCategoryId() == 14) {
                    ClientApplication.getEventManager().track(844);
                }
                // -1 is passed on for either key when it is absent.
                int categoryId = jsonObject.optInt("categoryId", -1);
                int scriptIndex = jsonObject.optInt("majorCategoryScriptIndex",
                        -1);
                String title = this.postInfo.optString("title");
                Intent localIntent = new Intent(this.view.activity,
                        CategoryPostListActivity.class);
                localIntent.putExtra("extra_category_id", categoryId);
                localIntent.putExtra("extra_subcategory_id", scriptIndex);
                localIntent.putExtra("extra_subcategory_name", title);
                localIntent.putExtra("extra_filter_params", filterParams);
                localIntent.putExtra("extra_query_params", queryParams);
                localIntent.putExtra("extra_display_style", 0);
                localIntent.putExtra("extra_support_filter", 1);
                // On page type 3 a nearby filter is preset from the cached location. Longitude
                // 116.4 and latitude 39.9 give "116.4,39.9,3000", where 3000 matches the 3 km in
                // the label.
                if (this.view.pageType == 3) {

                    LocationInfo localLocationInfo;
                    String str;
                    localLocationInfo = AppDataCache.getLocationInfo();
                    str = "";
                    if (localLocationInfo != null) {
                        str = localLocationInfo.getLongitude() + ","
                                + localLocationInfo.getLatitude();
                    }
                    // Without a cached location, both the preset filter and "extra_from" are left
                    // out.
                    if (!TextUtils.isEmpty(str)) {
                        localIntent.putExtra("extra_from", this.view.pageType);
                        HashMap localHashMap = new HashMap();
                        localHashMap.put("latlng", new FilterOption2("附近3km", str
                                + ",3000", "latlng"));
                        localIntent.putExtra("extra_preset_applied_filters",
                                DataUtils.putTempData(localHashMap));
                    }
                }
                localIntent.putExtra("from_activity", 38);
                this.view.activity.startActivity(localIntent);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
