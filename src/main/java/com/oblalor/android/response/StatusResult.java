/*
 * Parses a reply keyed by status. Status 0 builds a CategoryCache from the data object, a negative
 * status keeps errMessage and errDetail, and isValid needs status 0.
 */
package com.oblalor.android.response;

import org.json.JSONObject;

import com.oblalor.android.data.datamodel.CategoryCache;
import com.oblalor.android.lib.http.ApiResponse;

public class StatusResult extends ApiResponse {

    public CategoryCache data = null;

    public String errMessage = null;

    public String errDetail = null;

    /**
     * Stays -1 when there is no response or when the status field is missing or null, so isValid
     * fails in those cases.
     */
    public int status = -1;

    private boolean valid = true;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String mResponse = getResponseBody();
            try {
                JSONObject xmlMaps = new JSONObject(mResponse);
                if (!xmlMaps.isNull("status")) {
                    status = xmlMaps.getInt("status");
                    if (status == 0) {
                        JSONObject joDatas = xmlMaps.optJSONObject("data");
                        // When data is absent, optJSONObject passes null to CategoryCache.
                        data = new CategoryCache(joDatas);
                    } else if (status < 0) {
                        errMessage = xmlMaps.optString("errMessage");
                        errDetail = xmlMaps.optString("errDetail");
                    }
                }
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    @Override
    public final boolean isValid() {
        return hasResponse() && valid && status == 0;
    }

    @Override
    public final String getErrorMessage() {
        // Returns the server text for any response, even a valid one.
        return hasResponse() ? "服务器暂时不可用，请稍后重试" : getFailureMessage();
    }
}
