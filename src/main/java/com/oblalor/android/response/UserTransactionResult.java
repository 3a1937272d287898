/*
 * Reads status and url from data.SearchHousingRequest.getUserAgentTransaction in a reply whose
 * success field is 1.
 */
package com.oblalor.android.response;

import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public final class UserTransactionResult extends ApiResponse {

    public boolean success;
    public int status;
    public String url;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                // Bodies that are not JSON, or that lack success 1, leave success false, so
                // isValid fails.
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    JSONObject jUatr = json.optJSONObject("data")
                            .optJSONObject("SearchHousingRequest").optJSONObject("getUserAgentTransaction");
                    // optInt and optString give 0 and an empty string when these fields are
                    // absent.
                    status = jUatr.optInt("status");
                    url = jUatr.optString("url");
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
