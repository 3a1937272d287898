/*
 * Parses an API reply into success and transactionResult; isValid requires both a response and a
 * success value of 1.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.http.ApiResponse;

import org.json.JSONObject;

/**
 * Reply to an update of an agent-user transaction: success, and the text of
 * data.SearchHousingRequest.updateAgentUserTransaction.
 */
public class UpdateTransactionResult extends ApiResponse {
    public boolean success;
    public String transactionResult;

    @Override
    public final void parse() {
        if (hasResponse()) {
            try {
                JSONObject json = new JSONObject(getResponseBody());
                // success is set before the nested read, so a reply with success 1 but no data or
                // SearchHousingRequest object stays successful with transactionResult null,
                // because the exception is swallowed.
                if (json.optInt("success", 0) == 1) {
                    success = true;
                    transactionResult = json.optJSONObject("data").optJSONObject("SearchHousingRequest")
                            .optString("updateAgentUserTransaction");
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
