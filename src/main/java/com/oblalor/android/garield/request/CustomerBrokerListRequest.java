/*
 * Requests one page of a customer's broker list. buildRequest puts the JSON text
 * {"SearchHousingCustomer":{"getCustomerBrokerList":[customerId,pageIndex]}} into the "class"
 * parameter, then lets ParamTask build the HTTP request. For example, customerId 8 and pageIndex 2
 * give [8,2].
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经纪人列表
 */
public final class CustomerBrokerListRequest extends ParamTask {
	public int customerId;
	public int pageIndex;
	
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
	    	
	    	paramsObject.put(0, customerId);
			paramsObject.put(1, pageIndex);
	    	subscribeObject.put("getCustomerBrokerList", paramsObject);
		    jsonRequest.put("SearchHousingCustomer", subscribeObject);
		} catch (JSONException e) {
		}
    	
    	// A JSONException is swallowed, so on failure the string holds whatever was built before
    	// it, down to "{}".
    	return jsonRequest.toString();
    }
}
