/*
 * Asks HousingListPageInfo for houses related to a given post by sending one class parameter:
 * {HousingRecommendForMobile: {_classArgs: [{city_code, major_index, puid, agent}],
 * getRelatedHouseList: [10]}}. The post field must be set before buildRequest runs, because the
 * arguments are read from it and from the current city in the app data cache.
 */
package com.oblalor.android.publishtask;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HousingRecommendRequest extends ParamTask {
    public GJMessagePost post;

    public HousingRecommendRequest() {
    }

    @Override
	protected final HttpUriRequest buildRequest() {
        this.apiPath = "HousingListPageInfo";
        putParam("class", buildClassArgs());
        return super.buildRequest();
    }

    private String buildClassArgs() {
        int cityCode = AppDataCache.getCurrentCity(GJApplication.getInstance()).getScriptIndex();
        int subCategoryId = this.post.getSubCategoryId();
        // A post whose is_premier value equals "true", in any letter case, is identified by
        // house_id and sent with agent 1. Any other post is identified by puid and sent with agent
        // 0.
        boolean isPremier = this.post.getValueByName("is_premier").equalsIgnoreCase("true");
        String postId = isPremier ? this.post.getValueByName("house_id") : this.post.getValueByName("puid");
        int agent = isPremier ? 1 : 0;
        JSONObject argsObj = new JSONObject();
        try {
            JSONObject classJson = new JSONObject();
            JSONArray classArgs = new JSONArray();
            JSONObject classArgsJson = new JSONObject();
            classArgsJson.put("city_code", cityCode);
            classArgsJson.put("major_index", subCategoryId);
            classArgsJson.put("puid", postId);
            classArgsJson.put("agent", agent);
            classArgs.put(classArgsJson);
            JSONArray classArgs1 = new JSONArray();
            // getRelatedHouseList gets a single fixed argument of 10.
            classArgs1.put(10);
            classJson.put("_classArgs", classArgs);
            classJson.put("getRelatedHouseList", classArgs1);
            argsObj.put("HousingRecommendForMobile", classJson);
        } catch (JSONException e) {
        }

        // A JSONException is ignored, and the partly built object is returned.
        return argsObj.toString();
    }
}
