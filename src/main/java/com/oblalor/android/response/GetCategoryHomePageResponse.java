/*
 * Reads a JSON reply whose integer "status" picks the branch. A status of 0 builds a GJCategoryObj
 * from "data", a negative value fills the error text fields, and a positive value fills neither.
 * parse must run before isSuccess, which also needs status 0 and no parse exception.
 */
package com.oblalor.android.response;

import com.oblalor.android.data.datamodel.GJCategoryObj;
import com.oblalor.android.lib.net.SimpleResponse;

import org.json.JSONObject;

public class GetCategoryHomePageResponse extends SimpleResponse {

    public GJCategoryObj obj = null;
    public String errMessage = null;
    public String errDetail = null;
    public int code = -1;
    /**
     * Starts true, so it only turns false when parsing throws. A reply without "status" leaves
     * code at -1, and isSuccess still fails.
     */
    private boolean mApiSuccess = true;
    private static final String KEY_STATUS = "status";
    private static final String KEY_DATA = "data";
    private static final String KEY_ERRMESSAGE = "errMessage";
    private static final String KEY_ERRDETAIL = "errDetail";

    @Override
    public void parse() {
        if (isHttpSuccess()) {
            String plainStr = getPlainText();

            try {
                JSONObject jsonObjectRoot = new JSONObject(plainStr);
                if (!jsonObjectRoot.isNull(KEY_STATUS)) {
                    code = jsonObjectRoot.getInt(KEY_STATUS);
                    if (code == 0) {
                        JSONObject data = jsonObjectRoot.optJSONObject(KEY_DATA);
                        obj = new GJCategoryObj(data);
                    } else if (code < 0) {
                        errMessage = jsonObjectRoot.optString(KEY_ERRMESSAGE);
                        errDetail = jsonObjectRoot.optString(KEY_ERRDETAIL);
                    }
                }
            } catch (Exception e) {
                mApiSuccess = false;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return isHttpSuccess() && mApiSuccess && code == 0;
    }

    @Override
    public String getFriendlyErrMsg() {
        // Gives the HTTP error text when the transport failed, and otherwise the fixed retry text,
        // whatever the status.
        return !isHttpSuccess() ? getFriendlyHttpErrMsg() : "服务器暂时不可用，请稍后重试";
    }
}
