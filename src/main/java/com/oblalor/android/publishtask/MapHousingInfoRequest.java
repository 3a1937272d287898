/*
 * Builds a GetMapHousingInfo request for housing inside a map rectangle. buildJsonArgs turns the
 * public fields into a JSON object holding paging and a queryFilters list. buildRequest
 * URL-encodes that object into the single jsonArgs parameter before the parent assembles the
 * request. The bounds, location and optional filters are read when the request is built, so they
 * must be set first.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MapHousingInfoRequest extends ParamTask {
    public int pageSize;
    public int pageIndex;
    public String northWest;
    public String southEast;
    public int locationId;
    public String price;
    public String huxingShi;
    public String area;

    public MapHousingInfoRequest() {
        // Defaults are 10 results per page and page index -1, both sent as strings.
        this.pageSize = 10;
        this.pageIndex = -1;
        this.apiPath = "GetMapHousingInfo";
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        putParam("jsonArgs", URLEncoder.encode(buildJsonArgs()));
        return super.buildRequest();
    }

    private String buildJsonArgs() {
        JSONObject requestParams = new JSONObject();
        try {
            // The city script index "0", category 7 and major category script index 5 are fixed
            // values, not taken from any field.
            requestParams.put("cityScriptIndex", "0");
            requestParams.put("categoryId", 7);
            requestParams.put("majorCategoryScriptIndex", 5);
            requestParams.put("pageIndex", String.valueOf(this.pageIndex));
            requestParams.put("pageSize", String.valueOf(this.pageSize));
            JSONArray filters = new JSONArray();
            // The array is attached to the object before it is filled. Because the object holds
            // that same array, the filters added below still appear in the output.
            requestParams.put("queryFilters", filters);
            // 地图边界
            JSONObject filter = new JSONObject();
            filter.put("name", "northWest");
            filter.put("operator", "=");
            filter.put("value", this.northWest);
            filters.put(filter);
            filter = new JSONObject();
            filter.put("name", "southEast");
            filter.put("operator", "=");
            filter.put("value", this.southEast);
            filters.put(filter);
            // 充入地方定位点id
            filter = new JSONObject();
            filter.put("name", "locationId");
            filter.put("operator", "=");
            // locationId is always sent as a string, so an unset field gives "0". The locationType
            // filter that follows is always "4".
            filter.put("value", String.valueOf(this.locationId));
            filters.put(filter);
            filter = new JSONObject();
            filter.put("name", "locationType");
            filter.put("operator", "=");
            filter.put("value", "4");
            filters.put(filter);
            // 设置筛选条件
            if (!TextUtils.isEmpty(this.price)) {
            	filter = new JSONObject();
                filter.put("name", "price");
                filter.put("operator", "=");
                filter.put("value", this.price);
                filters.put(filter);
            }
            if (!TextUtils.isEmpty(this.huxingShi)) {
                filter = new JSONObject();
                filter.put("name", "huxing_shi");
                filter.put("operator", "=");
                filter.put("value", huxingShi);
                filters.put(filter);
            }
            if (!TextUtils.isEmpty(this.area)) {
                filter = new JSONObject();
                filter.put("name", "area");
                filter.put("operator", "=");
                filter.put("value", this.area);
                filters.put(filter);
            }
        } catch (Exception e) {
            // When debug logging is on, a build failure is rethrown as a RuntimeException.
            // Otherwise it is dropped, and the object built so far is returned.
            if (Logger.debugEnabled) {
                throw new RuntimeException(e);
            }
        }
        return requestParams.toString();
    }
}
