/*
 * Requests customers near a point within a city. The "class" parameter carries
 * {"SearchHousingCustomer":{"getHousingCustomerByLatlng":[{"latlng":...,"cityId":...}]}}, and
 * ParamTask then builds the HTTP request from the parameters.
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
public final class HousingCustomerByLatlngRequest extends ParamTask {
    public String latlng;
    public String cityId;
    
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
	    	
	    	JSONObject customerObject = new JSONObject();
	    	// latlng is left out when null. JSONObject.put with a null value removes the key, so a
	    	// null cityId is left out as well.
	    	if(latlng != null){
	    		customerObject.put("latlng", latlng);
	    	}
	    	customerObject.put("cityId", cityId);
	    	paramsObject.put(0, customerObject);
	    	subscribeObject.put("getHousingCustomerByLatlng", paramsObject);
		    jsonRequest.put("SearchHousingCustomer", subscribeObject);
		} catch (JSONException e) {
		}
    	
    	return jsonRequest.toString();
    }
}
