/*
 * Builds the HousingRequestInfo call that asks for agents near a housing search, packing the
 * search fields into a positional JSON array under SearchHousingRequest.getNearbyAgent and sending
 * it as the class parameter. Fields are set directly or copied from a SendUserRequestParams by
 * copyDataFrom. Sentinel values choose the slots: cityScriptIndex -1 and lat 0 write empty
 * strings, while -100 in pirceMin or beginPrice drops that slot and shifts later ones left.
 */
package com.oblalor.android.garield.request;

import android.util.Log;

import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearbyAgentsRequest extends SimpleRequest {
    public int majorCategory;
    public int cityScriptIndex = -1;
    public int districtId;
    public int streetId;
    public double lng;
    public double lat;
    public int huxing;
    public String userId;
    // 租赁方式的键值
    public int pirceMin = -100;
    /**
     * With beginPrice at -100 no price range is sent and endPrice is ignored.
     */
    public int beginPrice = -100;
    public int endPrice;
    // 价格类型Key的值
    public int priceType;

    @Override
    protected HttpUriRequest onCreateHttpUriRequest() {
        interfaceName = "HousingRequestInfo";
        addParam("class", getJsonArgs());
        return super.onCreateHttpUriRequest();
    }

    /**
     * Example: majorCategory 3, no city, lat 0, huxing 2, userId u, both -100 fields and priceType
     * 1 give [3,"","",2,"u",1]; beginPrice 1000 and endPrice 2000 add [1000,2000] before the final
     * priceType.
     */
    private String getJsonArgs() {
        JSONObject jObject = new JSONObject();
        try {
            JSONObject request = new JSONObject();
            JSONArray nearbyAgent = new JSONArray();
            int idx = 0;
            nearbyAgent.put(idx++, majorCategory);
            // 城市id 和　二级区域　三级区域 的信息
            if (cityScriptIndex != -1) {
                JSONObject cityInfo = new JSONObject();
                cityInfo.put("cityScriptIndex", cityScriptIndex);
                cityInfo.put("districtId", districtId);
                cityInfo.put("streetId", streetId);
                nearbyAgent.put(idx++, cityInfo);
            } else {
                nearbyAgent.put(idx++, "");
            }
            // 坐标信息
            if (lat != 0) {
                // Longitude comes first: lng 116.4 and lat 39.9 give "116.4,39.9".
                String location = lng + "," + lat;
                nearbyAgent.put(idx++, location);
            } else {
                nearbyAgent.put(idx++, "");
            }
            // 户型和用户ID
            nearbyAgent.put(idx++, huxing);
            nearbyAgent.put(idx++, userId);
            // 租赁方式
            if (pirceMin != -100) {
                nearbyAgent.put(idx++, pirceMin);
            }
            // 开始价格和结束价格
            if (beginPrice != -100) {
                JSONArray price = new JSONArray();
                price.put(0, beginPrice);
                price.put(1, endPrice);
                nearbyAgent.put(idx++, price);
            }
            // 价格类型
            nearbyAgent.put(idx++, priceType);
            request.put("getNearbyAgent", nearbyAgent);
            jObject.put("SearchHousingRequest", request);
        } catch (JSONException e) {

        }
        // A JSONException is swallowed above, so the string logged and returned may lack the
        // request node and be just {}.
        Log.i("test",
                "--------------------------SendUserRequestRequest ="
                        + jObject.toString());
        return jObject.toString();
    }

    /**
     * Copies every field, including endPrice, which is only sent when beginPrice is not -100.
     */
    public void copyDataFrom(SendUserRequestParams params) {
        beginPrice = params.beginPrice;
        cityScriptIndex = params.cityScriptIndex;
        districtId = params.districtId;
        endPrice = params.endPrice;
        huxing = params.huxing;
        lat = params.lat;
        lng = params.lng;
        majorCategory = params.majorCategory;
        pirceMin = params.pirceMin;
        priceType = params.priceType;
        streetId = params.streetId;
        userId = params.userId;
    }
}
