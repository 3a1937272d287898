/*
 * Builds the HousingXiaoquInfo request that pages through house listings of one xiaoqu.
 * getJsonArgs picks a sell, rent or share method from subcategoryId and wraps the city and filters
 * as _classArgs. onCreateHttpUriRequest then sends that JSON as the class parameter.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXiaoquHouseListRequest extends SimpleRequest {

    public static final int FIRST_PAGE = 1;

    public static final int PAGE_SIZE = 10;

    public String cityDomain;

    public String xiaoquPinyin;

    public String priceFilterValue;
    public String huxingFilterValue;
    public String areaFilterValue;
    public int subcategoryId;
    /**
     * Sent unchanged as the first element of the method array, next to pageSize; it starts at 0,
     * not at FIRST_PAGE.
     */
    public int currentPage = 0;
    public int pageSize = 10;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingXiaoquInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        // Any subcategoryId other than 5 or 1 falls through to the share variant, and the price
        // key below follows the same choice: 1 gives getXiaoquRentHouse with rent_price.
        String methodName = subcategoryId == 5 ? "getXiaoquSellHouse"
                : (subcategoryId == 1 ? "getXiaoquRentHouse" : "getXiaoquShareHouse");
        String priceFilterName = subcategoryId == 5 ? "sell_price"
                : (subcategoryId == 1 ? "rent_price" : "share_price");
        JSONObject classes = new JSONObject();
        try {

            JSONObject XiaoquDetailPageModel = new JSONObject();
            JSONArray _classArgs = new JSONArray();
            _classArgs.put(cityDomain);
            JSONObject params = new JSONObject();
            params.put("pinyin", xiaoquPinyin);
            // Filters that are null or empty are left out of params, so with no filters set the
            // server gets only the pinyin.
            if (!TextUtils.isEmpty(priceFilterValue)) {
                params.put(priceFilterName, priceFilterValue);
            }
            if (!TextUtils.isEmpty(areaFilterValue)) {
                params.put("area", areaFilterValue);
            }
            if (!TextUtils.isEmpty(huxingFilterValue)) {
                params.put("huxing_shi", huxingFilterValue);
            }
            _classArgs.put(params);
            XiaoquDetailPageModel.put("_classArgs", _classArgs);

            // Resulting shape: {XiaoquDetailPageModelForMobile: {_classArgs: [cityDomain, params],
            // methodName: [currentPage, pageSize]}}.
            JSONArray method = new JSONArray();
            method.put(currentPage);
            method.put(pageSize);
            XiaoquDetailPageModel.put(methodName, method);

            classes.put("XiaoquDetailPageModelForMobile", XiaoquDetailPageModel);
        } catch (JSONException e) {

        }

        return classes.toString();
    }
}
