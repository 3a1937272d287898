/*
 * Reads the string at data.SearchHousingRequest.insertAgentUserTransaction from a reply whose
 * success field is 1.
 */
package com.oblalor.android.response;

import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public class InsertTransactionResult extends ApiResponse {
    public boolean success;
    public String transactionResult;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                // Replies without success equal to 1, and bodies that are not JSON, leave success
                // false and transactionResult null.
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    transactionResult = json.optJSONObject("data")
                            .optJSONObject("SearchHousingRequest")
                            .optString("insertAgentUserTransaction");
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
