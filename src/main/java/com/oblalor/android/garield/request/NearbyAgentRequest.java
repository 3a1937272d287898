/*
 * Requests nearby agents by encoding search criteria as a positional JSON array under
 * {"SearchHousingRequest":{"getNearbyAgent":[...]}} in the "class" parameter. Fields are set one
 * by one or copied from a SendUserRequestParams through fillFrom before the request is built.
 * Sentinel values mark a criterion as absent: -1 for cityScriptIndex, -100 for the prices and 0.0
 * for lat.
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取附近的经纪人
 */
public final class NearbyAgentRequest extends ParamTask {
	public int majorCategory;
	/**
	 * -1 means no area is chosen. districtId and streetId are then not sent at all.
	 */
	public int cityScriptIndex = -1;
	public int districtId;
	public int streetId;
	public int[] huxings;
	public int priceType;
	public String userId;
	
	/**
	 * -100 marks an unset price, which is left out of the array rather than sent.
	 */
	public int minPrice = -100;
	public int beginPrice = -100; // 想找区间的开始
	public int endPrice; // 想找区间的结束
	
	public double lat;
	public double lng;

    @Override
    protected final HttpUriRequest buildRequest() {
        apiPath = "HousingRequestInfo";
        putParam("class", buildRequestBody());
        return super.buildRequest();
    }
    
    private String buildRequestBody() {
    	JSONObject jsonRequest = new JSONObject();
    	try {
			JSONObject subscribeObject = new JSONObject();
			JSONArray paramsObject = new JSONArray();
			
			paramsObject.put(0, majorCategory);
			// Slot 1 holds the area object, or an empty string when there is no area, so later
			// slots keep their positions.
			if (cityScriptIndex != -1) {
				JSONObject areaInfo = new JSONObject();
				areaInfo.put("cityScriptIndex", cityScriptIndex);
				areaInfo.put("districtId", districtId);
				areaInfo.put("streetId", streetId);
				paramsObject.put(1, areaInfo);
			} else {
				paramsObject.put(1, "");
			}
			
			// Location is sent as "lng,lat"; for example, lng 116.5 and lat 39.5 give
			// "116.5,39.5". Only lat is tested, so lat 0.0 sends an empty string whatever lng is.
			if (lat != 0.0) {
				paramsObject.put(2, lng + "," + lat);
			} else {
				paramsObject.put(2, "");
			}
			
			// Room types are sent as strings, so {1,2} becomes ["1","2"]. When huxings is null,
			// the null is still put at slot 3, so userId stays in slot 4.
			if (huxings != null) {
				JSONArray huxingArray = new JSONArray();
				for (int huxing : huxings) {
					huxingArray.put(huxing + "");
				}
				paramsObject.put(3, huxingArray);
			} else {
				paramsObject.put(3, huxings);
			}
			
		    paramsObject.put(4, userId);
		    // From slot 5 on, positions shift with the optional prices. With both prices set,
		    // minPrice goes to 5, [beginPrice,endPrice] to 6 and priceType to 7. With neither set,
		    // priceType goes to 5.
		    int index = 5;

		    if(minPrice != -100){
		    	paramsObject.put(index, minPrice);
		    	index++;
		    }

		    if (beginPrice != -100) {
				JSONArray array = new JSONArray();
				array.put(0, beginPrice);
				array.put(1, endPrice);
				paramsObject.put(index, array);
				index++;
			}
		    paramsObject.put(index, priceType);
		    subscribeObject.put("getNearbyAgent", paramsObject);
		    jsonRequest.put("SearchHousingRequest", subscribeObject);
		} catch (JSONException e) {
		}
    	
    	return jsonRequest.toString();
    }

	/**
	 * Copies the search fields that buildRequestBody reads from p, with pirceMin going into
	 * minPrice. The huxings array reference is shared, so later changes to it show in both
	 * objects.
	 */
	public final void fillFrom(SendUserRequestParams p) {

		this.beginPrice = p.beginPrice;
		this.cityScriptIndex = p.cityScriptIndex;
		this.districtId = p.districtId;
		this.endPrice = p.endPrice;
		this.huxings = p.huxings;
	    this.lat = p.lat;
	    this.lng = p.lng;
		this.majorCategory = p.majorCategory;
		this.minPrice = p.pirceMin;
		this.priceType = p.priceType;
		this.streetId = p.streetId;
		this.userId = p.userId;
	}
}
