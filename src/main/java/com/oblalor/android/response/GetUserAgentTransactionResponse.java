/*
 * Extracts a status and a url from data.SearchHousingRequest.getUserAgentTransaction when the
 * reply's "success" flag is 1.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import org.json.JSONObject;

public class GetUserAgentTransactionResponse extends SimpleResponse {

    public int status;
    public String url;
    public boolean mSuccess;

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObjectRoot = new JSONObject(plainStr);
                int code = jsonObjectRoot.optInt("success", 0);
                if (code == 1) {
                    // The flag is set before the nested objects are read. If any level is missing,
                    // the swallowed exception leaves success true with status 0 and url null.
                    mSuccess = true;
                    JSONObject dataObject = jsonObjectRoot.optJSONObject("data");
                    JSONObject requestObject = dataObject.optJSONObject("SearchHousingRequest");
                    JSONObject transactionObject = requestObject.optJSONObject("getUserAgentTransaction");
                    // optInt gives 0 when "status" is absent or not a number.
                    status = transactionObject.optInt("status");
                    url = transactionObject.optString("url");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mSuccess;
    }
}
