/*
 * Wraps one poll response. The data member is kept as a JSONObject, a JSONArray or its string
 * form, with type recording which, next to the server's error number and two error-message fields.
 */
package com.oblalor.android.exwebim.data;

import org.json.JSONObject;

/**
 * 对从IMPoll 返回的数据的一个封装的解析类
 */
public class IMPollMessage {
    public enum TYPE {
        JSON, JSON_ARRAY, STRING
    }

    public Object data; // data字段，
    // 有可能是JSONObject、String，或者是JSONArray
    public String errorMsg = ""; // 服务器端错误提示

    public int errorNo = 0;

    public String error_msg = "";

    public TYPE type;

    /**
     * Returns null only for a null input. The object test runs first, so array data falls to the
     * second branch. A missing data key ends in the string case with optString's empty string.
     */
    public static IMPollMessage parseIMResult(JSONObject obj) {
        IMPollMessage result = null;
        if (obj != null) {
            result = new IMPollMessage();
            if (obj.optJSONObject("data") != null) {
                result.data = obj.optJSONObject("data");
                result.type = TYPE.JSON;
            } else if (obj.optJSONArray("data") != null) {
                result.data = obj.optJSONArray("data");
                result.type = TYPE.JSON_ARRAY;
            } else {
                result.data = obj.optString("data");
                result.type = TYPE.STRING;
            }
            // errormsg and error_msg are separate keys feeding separate fields. Missing keys give
            // empty strings, and errorno gives 0.
            result.errorMsg = obj.optString("errormsg");
            result.errorNo = obj.optInt("errorno");
            result.error_msg = obj.optString("error_msg");

        }

        return result;
    }

    @Override
    public String toString() {
        return "errorno = " + errorNo + " errorMsg = " + errorMsg + "type = " + type.name() + "error_msg = "
                + error_msg;
    }
}
