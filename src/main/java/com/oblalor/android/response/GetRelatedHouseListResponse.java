/*
 * Parses a related-house list reply into GJMessagePost objects when the JSON "success" flag is 1,
 * tagging every house with category id 7 before building its post. isSuccess combines HTTP success
 * with that flag, and getFriendlyErrMsg derives its text from isSuccess.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.net.SimpleResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRelatedHouseListResponse extends SimpleResponse {

    public ArrayList<GJMessagePost> posts;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObject = new JSONObject(plainStr);
                mApiSuccess = jsonObject.optInt("success", 0) == 1;

                if (mApiSuccess) {
                    // The list is created before the lookup, so a missing or empty house array
                    // still yields success with zero posts.
                    posts = new ArrayList<GJMessagePost>();

                    JSONArray houses = optJavascriptProperty(jsonObject, "data.HousingRecommendForMobile.getRelatedHouseList",
                            (JSONArray) null);

                    if (houses != null && houses.length() > 0) {
                        for (int i = 0; i < houses.length(); i++) {
                            JSONObject h = houses.getJSONObject(i);
                            // Stored as the string "7", not a number, before GJMessagePost reads
                            // the object.
                            h.put("CategoryId", String.valueOf(7));
                            GJMessagePost post = new GJMessagePost(h);
                            posts.add(post);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure midway leaves posts holding the houses already added.
                mApiSuccess = false;
            }
        }
    }

    private boolean mApiSuccess;

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mApiSuccess;
    }

    @Override
    public String getFriendlyErrMsg() {
        return isSuccess() ? "" : (!isHttpSuccess() ? getFriendlyHttpErrMsg() : "服务器暂时不可用，请稍后重试");
    }
}
