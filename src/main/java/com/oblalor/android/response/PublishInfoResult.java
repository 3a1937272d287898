/*
 * Parses a JSON array reply and builds a PublishCategory from the first element only; info stays
 * null for an empty array.
 */
package com.oblalor.android.response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;
import com.oblalor.android.publish.model.PublishCategory;

public class PublishInfoResult extends ApiResponse {

    /**
     * Starts true, so an empty array gives a valid result with a null info. Only a parse exception
     * clears it.
     */
    private boolean valid = true;

    public PublishCategory info = null;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONArray jaCategory = new JSONArray(response);
                if (jaCategory.length() > 0) {
                    JSONObject joCategory = jaCategory.optJSONObject(0);
                    info = new PublishCategory(joCategory);
                }
            } catch (Exception e) {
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
        // Returns the server-unavailable text whenever a response exists, even for a valid one;
        // otherwise it returns getFailureMessage().
        return hasResponse() ? "服务器暂时不可用，请稍后重试" : getFailureMessage();
    }

}
