/*
 * Requests houses in one residential compound from HousingXiaoquInfo. It sends class JSON
 * {XiaoquDetailPageModelForMobile: {_classArgs: [city, {pinyin, ...}], <method>: [pageIndex,
 * pageSize]}}, where houseType chooses both the method name and the price key.
 */
package com.oblalor.android.publishtask;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquDetailRequest extends ParamTask {
    public String city;
    public int houseType;
    public String pinyin;
    public String price;
    public int pageIndex;
    public String area;
    public String huxingShi;
    public int pageSize;

    public XiaoquDetailRequest() {
        // Paging starts at page 0 with 10 results.
        this.pageIndex = 0;
        this.pageSize = 10;
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingXiaoquInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        // houseType 5 selects getXiaoquSellHouse with sell_price, and 1 selects getXiaoquRentHouse
        // with rent_price. Any other value selects getXiaoquShareHouse with share_price; for
        // example, houseType 3 sends share_price.
        String method = this.houseType == 5
        		? "getXiaoquSellHouse"
        		: (this.houseType == 1 ? "getXiaoquRentHouse" : "getXiaoquShareHouse");
        String searchKey =  this.houseType == 5
        		? "sell_price"
        		: (this.houseType == 1
        				? "rent_price" : "share_price");

        JSONObject data = new JSONObject();

        try {
            JSONObject classInfo = new JSONObject();
            JSONArray classArgs = new JSONArray();
            classArgs.put(this.city);
            JSONObject searchArgs = new JSONObject();
            searchArgs.put("pinyin", this.pinyin); // 小区拼音
            // price, area and huxing_shi go into the search object only when non-empty. pinyin is
            // put unconditionally.
            if (!TextUtils.isEmpty(this.price)) {
            	// 价格范围
                searchArgs.put(searchKey, this.price);
            }

            if (!TextUtils.isEmpty(this.area)) {
            	// 面积
                searchArgs.put("area", this.area);
            }

            if (!TextUtils.isEmpty(this.huxingShi)) {
            	// 户型
                searchArgs.put("huxing_shi", this.huxingShi);
            }

            classArgs.put(searchArgs);

            JSONArray methodArgs = new JSONArray();
            methodArgs.put(this.pageIndex);
            methodArgs.put(this.pageSize);

            classInfo.put("_classArgs", classArgs);
            classInfo.put(method, methodArgs);

            data.put("XiaoquDetailPageModelForMobile", classInfo);
        } catch (JSONException e) {
        }

        // A JSONException is ignored, and the partly built object is returned.
        return data.toString();
    }
}
