/*
 * Builds a HousingListPageInfo request whose "class" parameter names a recommendation call for
 * houses related to one post. The nested JSON has the form
 * {"HousingRecommendForMobile":{"_classArgs":[{...}],"getRelatedHouseList":[10]}}.
 */
package com.oblalor.android.request;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.net.SimpleRequest;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRelatedHouseListRequest extends SimpleRequest {

    /**
     * Must be set before the request is built, because getJsonArgs reads it directly.
     */
    public GJMessagePost post;
    
	@Override
    protected HttpUriRequest onCreateHttpUriRequest() {
		interfaceName = "HousingListPageInfo";
		// The JSON is passed as is, without the URL encoding applied to the jsonArgs requests.
		addParam("class", getJsonArgs());
		return super.onCreateHttpUriRequest();
    }
	
	private String getJsonArgs()
	{
	    int city_code = DataCore.getCurrentCityInfo(GJApplication.getContext()).getCityScripyIndex();
	    int major_index = post.getSubCategoryId();
        // A post whose "is_premier" text equals "true", in any letter case, sends its house_id
        // with agent 1; other posts send their puid with agent 0.
        boolean isPremier = post.getValueByName("is_premier").equalsIgnoreCase("true");
        String puid = isPremier ? post.getValueByName("house_id") : post.getValueByName("puid");
	    int agent = isPremier ? 1 : 0;
	    
	    JSONObject classes = new JSONObject();
        try {
            JSONObject housingRecommend = new JSONObject();
            
            JSONArray _classArgs = new JSONArray();
            JSONObject params = new JSONObject();
            params.put("city_code", city_code);
            params.put("major_index", major_index);
            params.put("puid", puid);
            params.put("agent", agent);
            _classArgs.put(params);
            housingRecommend.put("_classArgs", _classArgs);
            
            JSONArray getRelatedHouseList = new JSONArray();
            // Sends 10 as the call's only argument.
            getRelatedHouseList.put(10);
            housingRecommend.put("getRelatedHouseList", getRelatedHouseList);
            
            classes.put("HousingRecommendForMobile", housingRecommend);
        } catch (JSONException e) {
        }
        // A JSONException is ignored, and whatever was built up to that point is returned.
        return classes.toString();
	}
	
}
