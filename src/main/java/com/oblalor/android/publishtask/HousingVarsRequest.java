/*
 * Requests a price range and two named properties from HousingListPageInfo. It sends class JSON
 * {HousingVars: {getUrlPriceRange: [priceUrlKey, priceType], _property: ["AREA_TYPE_IN_URL",
 * "HUXING_SHI_SEARCH"]}}.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HousingVarsRequest extends ParamTask {
    public int priceType;
    public String priceUrlKey;

    public HousingVarsRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingListPageInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject priceRange = new JSONObject();
            JSONArray priceArgs = new JSONArray();
            // Argument order matters: the URL key goes first and the integer price type second.
            priceArgs.put(this.priceUrlKey);
            priceArgs.put(this.priceType);
            priceRange.put("getUrlPriceRange", priceArgs);
            JSONArray properties = new JSONArray();
            properties.put("AREA_TYPE_IN_URL");
            properties.put("HUXING_SHI_SEARCH");
            priceRange.put("_property", properties);
            jsonObject.put("HousingVars", priceRange);
        } catch (JSONException e) {
        }

        // A JSONException is ignored, so a failure leaves the returned JSON with whatever was
        // added before it.
        return jsonObject.toString();
    }
}
