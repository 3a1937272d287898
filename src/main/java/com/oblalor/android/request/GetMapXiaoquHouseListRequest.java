/*
 * Builds a GetMapHousingInfo request whose one URL-encoded JSON parameter asks for houses at one
 * location id within a map rectangle. It also carries paging and optional price, huxing_shi and
 * area filters.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.net.SimpleRequest;
import com.oblalor.android.lib.util.DLog;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetMapXiaoquHouseListRequest extends SimpleRequest {
    public String latlngNorthWest;

    public String latlngSouthEast;

    public String priceValue;

    public String areaValue;
    
    public int xiaoquId;

    public String huxingshiValue;

    public int pageSize = PAGE_SIZE;

    /**
     * Starts at -1, so a caller sets it before sending; FIRST_PAGE is 0.
     */
    public int currentPage = -1;

    public static final int FIRST_PAGE = 0;// 第一页为0页

    public static final int PAGE_SIZE = 10;

    public GetMapXiaoquHouseListRequest() {
        interfaceName = "GetMapHousingInfo";// 接口名
    }

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        addParam("jsonArgs", URLEncoder.encode(getJsonArgs()));
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        JSONObject jsonArgs = new JSONObject();
        try {
            // City, category and major category are fixed values here and do not come from the
            // fields.
            jsonArgs.put("cityScriptIndex", "0");
            jsonArgs.put("categoryId", 7);
            jsonArgs.put("majorCategoryScriptIndex", 5);
            jsonArgs.put("pageIndex", String.valueOf(currentPage));
            jsonArgs.put("pageSize", String.valueOf(pageSize));
            JSONArray queryFilters = new JSONArray();
            // The array is attached before it is filled; the puts below still show up because the
            // object holds this same array.
            jsonArgs.put("queryFilters", queryFilters);
            
            {
                JSONObject filter = new JSONObject();
                // Filters are added in a fixed order: northWest, southEast, locationId and
                // locationType, then whichever optional ones are set.
                filter.put("name", "northWest");
                filter.put("operator", "=");
                // A null corner value makes org.json drop the "value" key from this filter instead
                // of writing null.
                filter.put("value", latlngNorthWest);
                queryFilters.put(filter);
            }
            {
                JSONObject filter = new JSONObject();
                filter.put("name", "southEast");
                filter.put("operator", "=");
                filter.put("value", latlngSouthEast);
                queryFilters.put(filter);
            }
            {
                JSONObject filter = new JSONObject();
                filter.put("name", "locationId");
                filter.put("operator", "=");
                // xiaoquId is sent as text, so an unset id goes out as "0".
                filter.put("value", String.valueOf(xiaoquId));
                queryFilters.put(filter);
            }
            {
                JSONObject filter = new JSONObject();
                filter.put("name", "locationType");
                filter.put("operator", "=");
                filter.put("value", "4");
                queryFilters.put(filter);
            }
            // The optional filters are skipped when their value is null or empty; for example,
            // setting only price gives five filters in total.
            if (!TextUtils.isEmpty(priceValue)) {
                JSONObject filter = new JSONObject();;
                filter.put("name", "price");
                filter.put("operator", "=");
                filter.put("value", priceValue);
                queryFilters.put(filter);
            }
            
            if (!TextUtils.isEmpty(huxingshiValue)) {
                JSONObject filter = new JSONObject();;
                filter.put("name", "huxing_shi");
                filter.put("operator", "=");
                filter.put("value", huxingshiValue);
                queryFilters.put(filter);
            }
            if (!TextUtils.isEmpty(areaValue)) {
                JSONObject filter = new JSONObject();
                filter.put("name", "area");
                filter.put("operator", "=");
                filter.put("value", areaValue);
                queryFilters.put(filter);
            }
        } catch (Exception e) {
            // Errors become a RuntimeException only while DLog.isLog is on. Otherwise they are
            // dropped and the partly built JSON is returned.
            if (DLog.isLog) {
                throw new RuntimeException(e);
            }
        }
        return jsonArgs.toString();
    }

}
