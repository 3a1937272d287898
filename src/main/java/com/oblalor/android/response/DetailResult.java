/*
 * Builds a FilterConditionInfo from the raw response body, and marks the result invalid if that
 * construction throws.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.FilterConditionInfo;
import com.oblalor.android.lib.http.ApiResponse;

public class DetailResult extends ApiResponse {

    /**
     * Starts true, so a missing response is rejected only through hasResponse in isValid.
     */
    private boolean valid = true;
    public FilterConditionInfo detail = null;

    @Override
    public final void parse() {
        if (hasResponse()) {
            String response = getResponseBody();
            try {
                detail = new FilterConditionInfo(response);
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
        // Whenever a response exists, even a valid one, this returns the fixed server-unavailable
        // text; otherwise it returns getFailureMessage().
        return hasResponse() ? "服务器暂时不可用，请稍后重试" : getFailureMessage();
    }

}
