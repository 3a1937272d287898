/*
 * Requests price history for a compound from HousingXiaoquInfo. It sends class JSON
 * {XiaoquPriceModel: {getXiaoquPrice: [start, end], _classArgs: [city, {pinyin}]}}.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class XiaoquPriceRequest extends ParamTask {
    public String city;
    public String pinyin;

    public XiaoquPriceRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingXiaoquInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject xiaoquPrice = new JSONObject();
            JSONArray priceArgs = new JSONArray();
            // Both bounds are Unix seconds taken from separate clock reads. The window starts
            // 13392000 seconds before now and ends 3600 seconds before now. For example, at
            // 1700000000 it is [1686608000, 1699996400].
            long startTime = System.currentTimeMillis() / 1000L - 13392000L;
            long endTime = System.currentTimeMillis() / 1000L - 3600L;
            priceArgs.put(startTime);
            priceArgs.put(endTime);
            xiaoquPrice.put("getXiaoquPrice", priceArgs);
            JSONArray classArgs = new JSONArray();

            classArgs.put(this.city);
            JSONObject pinyinObj = new JSONObject();
            pinyinObj.put("pinyin", this.pinyin);
            classArgs.put(pinyinObj);

            xiaoquPrice.put("_classArgs", classArgs);
            jsonObject.put("XiaoquPriceModel", xiaoquPrice);
        } catch (JSONException ex) {
        }

        // A JSONException is ignored, and the partly built object is returned.
        return jsonObject.toString();
    }

}
