/*
 * Reads the integer at data.SearchHousingRequest.insertAgentUserContact from a reply whose success
 * field is 1.
 */
package com.oblalor.android.response;

import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public class ContactResult extends ApiResponse {
    public boolean success;
    public int contactResult = 0;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                // A missing success field reads as 0, so the reply counts as failed. Bodies that
                // are not JSON also leave success false and contactResult at 0.
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    contactResult = json.optJSONObject("data")
                            .optJSONObject("SearchHousingRequest")
                            .optInt("insertAgentUserContact");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && success;
    }
}
