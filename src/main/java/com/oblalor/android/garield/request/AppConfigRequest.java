/*
 * Builds the HTTP request for an app configuration. It sets the API path, then puts a JSON body
 * under the "class" parameter before the base class assembles the request. Set configIndex before
 * the request is built, because it is read only at that point.
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 Lanren app 配置
 *
 */
public final class AppConfigRequest extends ParamTask {
	public int configIndex;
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
	    	
	    	// The body becomes {"SearchHousingRequest":{"getLanrenAppConfig":[configIndex]}}, e.g.
	    	// [0] when the index was never set.
	    	paramsObject.put(0, configIndex);
	    	subscribeObject.put("getLanrenAppConfig", paramsObject);
		    jsonRequest.put("SearchHousingRequest", subscribeObject);
		} catch (JSONException e) {
		}
    	
    	return jsonRequest.toString();
    }
}
