/*
 * Parses the related-house reply into a list of GJMessagePost objects from
 * data.HousingRecommendForMobile.getRelatedHouseList. Each JSON entry is tagged with CategoryId 7
 * before it is passed to the GJMessagePost constructor.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedHouseResult extends ApiResponse {

    private boolean valid;

    public ArrayList houses;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                // Only success 1 creates the list. If the array is then absent, houses stays empty
                // but the result is valid.
                valid = json.optInt("success", 0) == 1;
                if (valid) {
                    houses = new ArrayList();
                    JSONArray jaHouse = getValue(json,
                            "data.HousingRecommendForMobile.getRelatedHouseList",
                            JSONArray.class, null);
                    if (jaHouse != null && jaHouse.length() > 0) {
                        for (int i = 0; i < jaHouse.length(); i += 1) {
                            JSONObject subJobj = jaHouse.getJSONObject(i);
                            // 写入分类ID 7
                            subJobj.put("CategoryId", String.valueOf(7));
                            houses.add(new GJMessagePost(subJobj));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an array element that is not an object, marks the whole
                // result invalid. houses keeps whatever entries were already added.
                valid = false;
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && valid;
    }

    @Override
    public final String getErrorMessage() {
        // Returns an empty string for a valid result. Otherwise it returns the server text when a
        // response arrived, or the inherited failure message when none did.
        return isValid() ? "" : hasResponse() ? "服务器暂时不可用，请稍后重试"
                : getFailureMessage();
    }
}
