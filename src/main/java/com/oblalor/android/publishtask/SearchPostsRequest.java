/*
 * Builds a SearchPostsByJson2 request. buildQueryJson turns the paging, city, category, keyword
 * and filter fields into a JSON query. buildRequest URL-encodes that query into jsonArgs alongside
 * a plain showType parameter. For the first page (pageIndex 0), the MD5 of the JSON is also stored
 * as a cache key, which getCacheKey returns after a build. filters maps a filter name to a
 * FilterOption2 whose value, or extraA/extraB range, becomes a query filter.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.DataUtils;
import com.oblalor.android.data.datamodel.FilterOption2;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchPostsRequest extends ParamTask {
    public int categoryId;
    /**
     * -1 means no explicit city. buildQueryJson then picks one from the latlng filter or from the
     * current city.
     */
    public int cityScriptIndex = -1;
    public int majorScriptIndex;
    public String keyword;
    public int postTimeLimit;
    public int showType = 0;
    public String extraJson;
    public int pageSize = 10;
    public int pageIndex = -1;
    private String cacheKey;
    public HashMap filters;

    public SearchPostsRequest() {
        this.apiPath = "SearchPostsByJson2";
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.putParam("jsonArgs", URLEncoder.encode(this.buildQueryJson()));
        this.putParam("showType", String.valueOf(this.showType));
        return super.buildRequest();
    }

    public final String buildQueryJson() {
        JSONObject jsonObject = new JSONObject();
        // A null filter map is replaced by an empty one on the object itself, so later calls see
        // the same map.
        if(this.filters == null) {
            this.filters = new HashMap();
        }

        try {
            jsonObject.put("customerId", GJApplication.appName);
            // This variable is reused for every filter lookup below, not only latlng.
            FilterOption2 latLngFilter;
            if(this.cityScriptIndex >= 0) {
                jsonObject.put("cityScriptIndex", String.valueOf(this.cityScriptIndex));
            }else {
                latLngFilter = (FilterOption2)this.filters.get("latlng");
                // A latlng filter with a value other than "-1" selects the located city's code,
                // provided a located city exists. Otherwise the current city's script index is
                // used.
                if((latLngFilter != null) && (!"-1".equals(latLngFilter.value)) && (com.oblalor.android.lib.location.LocationHelper.getInstance().getLocatedCity() != null)) {
                    jsonObject.put("cityScriptIndex", String.valueOf(com.oblalor.android.lib.location.LocationHelper.getInstance().getLocatedCity().cityCode));
                }else {
                    jsonObject.put("cityScriptIndex", String.valueOf(DataUtils.getCurrentCity(GJApplication.getInstance()).getScriptIndex()));
                }
            }

            jsonObject.put("categoryId", String.valueOf(this.categoryId));
            jsonObject.put("pageIndex", String.valueOf(this.pageIndex));
            jsonObject.put("pageSize", String.valueOf(this.pageSize));
            // Category 14 sends majorScriptIndex only when there is no base_tag filter. Other
            // categories prefer a majorScriptIndex filter's value, then the field, and send
            // nothing when the field is -2.
            if(this.categoryId == 14) {
                latLngFilter = (FilterOption2)this.filters.get("base_tag");
                if(latLngFilter == null) {
                    jsonObject.put("majorCategoryScriptIndex", String.valueOf(this.majorScriptIndex));
                }
            }else {
                latLngFilter = (FilterOption2)this.filters.get("majorScriptIndex");
                if(latLngFilter != null) {
                    jsonObject.put("majorCategoryScriptIndex", latLngFilter.value);
                }else if(this.majorScriptIndex != -2) {
                    jsonObject.put("majorCategoryScriptIndex", String.valueOf(this.majorScriptIndex));
                }
            }

            JSONArray filterArray = new JSONArray();
            jsonObject.put("queryFilters", filterArray);
            for(Object entry : this.filters.entrySet()) {
                String filterName = (String)((Map.Entry)entry).getKey();
                latLngFilter = (FilterOption2)((Map.Entry)entry).getValue();
                // The majorScriptIndex entry is skipped because it was already used above. A
                // non-empty value other than "-1" becomes an equality filter. An empty value with
                // both extraA and extraB set becomes a range: for example, extraA "100" and extraB
                // "200" give {name, low_range "100", up_range "200"}. Anything else is left out.
                if(!filterName.equals("majorScriptIndex")) {
					if(!TextUtils.isEmpty(latLngFilter.value)) {
					    if(!latLngFilter.value.equals("-1")) {
					        JSONObject filterObject = new JSONObject();
					        filterObject.put("name", filterName);
					        filterObject.put("operator", "=");
					        filterObject.put("value", latLngFilter.value);
					        filterArray.put(filterObject);
					    }
					}else if((!TextUtils.isEmpty(latLngFilter.extraA)) && (!TextUtils.isEmpty(latLngFilter.extraB))) {
					    JSONObject filterObject = new JSONObject();
					    filterObject.put("name", filterName);
					    filterObject.put("low_range", latLngFilter.extraA);
					    filterObject.put("up_range", latLngFilter.extraB);
					    filterArray.put(filterObject);
					}
                }
            }

            // showType 1 adds post_at as [0, postTimeLimit].
            if(this.showType == 1) {
                JSONArray postTimeArray = new JSONArray();
                postTimeArray.put(0);
                postTimeArray.put(this.postTimeLimit);
                jsonObject.put("post_at", postTimeArray);
            }
            if(!TextUtils.isEmpty(this.keyword)) {
                JSONArray keywordArray = new JSONArray();
                jsonObject.put("andKeywords", keywordArray);
                JSONObject keywordObject = new JSONObject();
                keywordObject.put("name", "title");
                keywordObject.put("value", this.keyword);
                keywordArray.put(keywordObject);
            }

            // sortKeywords is set to post_at descending, though extraJson may replace it below.
            JSONArray sortArray = new JSONArray();
            jsonObject.put("sortKeywords", sortArray);
            JSONObject keywordObject = new JSONObject();
            keywordObject.put("field", "post_at");
            keywordObject.put("sort", "desc");
            sortArray.put(keywordObject);
            if(!TextUtils.isEmpty(this.extraJson)) {
                JSONObject extraJsonObj = new JSONObject(this.extraJson);
                JSONObject postJsonObject = extraJsonObj.optJSONObject("SearchPostsByJson2");
                if(postJsonObject != null) {
                    Iterator keyIter = postJsonObject.keys();
                    while(keyIter.hasNext()) {
                        String key = keyIter.next().toString();
                        // Each key under SearchPostsByJson2 in extraJson overwrites the built
                        // value. The exceptions are queryFilters, categoryId and
                        // majorCategoryScriptIndex, which keep what was built above.
                        if(!key.equals("queryFilters")) {
                            if(key.equals("categoryId")) {
                                continue;
                            }

                            if(key.equals("majorCategoryScriptIndex")) {
                                continue;
                            }

                            Object obj = postJsonObject.get(key);
                            jsonObject.put(key, obj);
                        }
                    }
                }
            }
        }catch(Exception e) {
        	// An exception, including one from malformed extraJson, is logged. The JSON built so
        	// far is still returned and hashed.
        	Logger.error("common", e);
        }

        String jsonString = jsonObject.toString();
        // cacheKey is set only for page 0. For other pages it keeps the value from an earlier
        // page-0 build, or null if there was none.
        if(this.pageIndex == 0) {
            this.cacheKey = "generic_" + StringUtils.MD5(jsonString);
        }

        return jsonString;
    }

    public final String getCacheKey() {
        return this.cacheKey;
    }
}
