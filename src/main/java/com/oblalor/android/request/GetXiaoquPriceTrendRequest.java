/*
 * Builds a HousingXiaoquInfo request for a xiaoqu's price history. getJsonArgs asks
 * XiaoquPriceModel.getXiaoquPrice for a time window ending shortly before now, with the city and
 * pinyin passed as _classArgs, and onCreateHttpUriRequest sends it as the class parameter.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXiaoquPriceTrendRequest extends SimpleRequest {

    public String mCity;
    public String mXiaoquPinyin;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingXiaoquInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    private String getJsonArgs() {
        JSONObject classes = new JSONObject();
        try {
            JSONObject xiaoquPriceModel = new JSONObject();
            JSONArray getXiaoquPrice = new JSONArray();
            // Times are Unix seconds. The window starts 155 × 86400 = 13,392,000 s back and ends
            // 3600 s back, so a current time of 1,000,000,000 gives [986,608,000, 999,996,400].
            long startTime = System.currentTimeMillis() / 1000 - 86400 * 155;
            long endTime = System.currentTimeMillis() / 1000 - 3600;
            getXiaoquPrice.put(startTime);
            getXiaoquPrice.put(endTime);
            xiaoquPriceModel.put("getXiaoquPrice", getXiaoquPrice);
            JSONArray classArgsObject = new JSONArray();
            classArgsObject.put(mCity);
            JSONObject pinyinObject = new JSONObject();
            pinyinObject.put("pinyin", mXiaoquPinyin);
            classArgsObject.put(pinyinObject);
            xiaoquPriceModel.put("_classArgs", classArgsObject);
            classes.put("XiaoquPriceModel", xiaoquPriceModel);
        } catch (JSONException e) {

        }

        return classes.toString();
    }
}
