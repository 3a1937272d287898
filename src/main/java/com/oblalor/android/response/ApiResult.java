/*
 * Parses a generic JSON reply with Code, Message and Detail fields into public fields, and counts
 * it a success only when Code is 0.
 */
package com.oblalor.android.response;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.lib.http.ApiResponse;

public class ApiResult extends ApiResponse {

    /**
     * Stays -1 when there is no response or the body is not JSON. A JSON body without Code yields
     * 0 from optInt, which also sets success.
     */
    public int code = -1;
    public String message;
    public String detail;

    public boolean success;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                JSONObject json = new JSONObject(response);
                code = json.optInt("Code");
                if (code == 0) {
                    success = true;
                }
                message = json.optString("Message");
                detail = json.optString("Detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && success;
    }
}
