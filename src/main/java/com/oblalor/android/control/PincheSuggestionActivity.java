/*
 * Fetches keyword suggestions for the pinche module whenever the query changes. It queues an
 * ajaxSuggestion request on the shared RequestQueue, and PincheSuggestionHttpHandler, built with
 * the main looper and the query, receives the reply.
 */
package com.oblalor.android.control;

import android.os.Looper;

import com.oblalor.android.AppDataCache;
import com.oblalor.android.data.city.City;
import com.oblalor.android.lib.http.ParamTask;
import com.oblalor.android.lib.http.RequestQueue;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PincheSuggestionActivity extends SuggestionActivity {
    @Override
    protected final void onQueryChanged(String query) {
        // cityScriptIndex packs two numbers as regionCode * 100 + scriptIndex, so region 12 with
        // index 5 gives "1205". The keyword is URL-encoded before it goes into the JSON. If
        // building a field throws, the request is still sent with the fields put so far.
        JSONObject localJSONObject = new JSONObject();
        try {
            City localCity = AppDataCache.getCurrentCity(this);
            int i = localCity.regionCode;
            localJSONObject.put("cityScriptIndex", String.valueOf(i * 100 + localCity.scriptIndex));
            String str = URLEncoder.encode(query, "utf-8");
            localJSONObject.put("keyword", str);
            localJSONObject.put("categoryId", String.valueOf(6));
            localJSONObject.put("majorCategoryScriptIndex", String.valueOf(9));
            localJSONObject.put("module", "pinche");
        } catch (Exception localException) {
        }
        ParamTask localParamTask = new ParamTask();
        localParamTask.apiPath = "ajaxSuggestion";
        localParamTask.putParam("jsonArgs", localJSONObject.toString());
        PincheSuggestionHttpHandler localPincheSuggestionHttpHandler = new PincheSuggestionHttpHandler(this, Looper.getMainLooper(), query);
        localParamTask.listener = localPincheSuggestionHttpHandler;
        RequestQueue.getInstance().enqueue(localParamTask);
    }
}
