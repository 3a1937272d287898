/*
 * Unwraps the common reply envelope. parseIMResult reads the params object, stores its data member
 * with a matching TYPE, and copies the error number and both error-message fields. The poll
 * wrappers in this package then read type and data from the result.
 */
package com.oblalor.android.webim.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回消息通用格式，包含返回的data数据以及错误码和错误提示信息。
 */
public class IMPollMessage {

    /**
     * data 数据格式
     */
    public enum TYPE {
        JSON,
        JSON_ARRAY,
        STRING
    }

    public TYPE type;
    public Object data;
    public String errorMsg = "";
    public int errorNo = 0;
    public String error_msg = "";

    public static IMPollMessage parseIMResult(JSONObject jsonObject) {
        try {
            if (null != jsonObject) {
                // getJSONObject throws when params is missing or not an object, and the catch
                // below turns that into a null result.
                JSONObject data = jsonObject.getJSONObject("params");
                if (null != data) {
                    IMPollMessage result = new IMPollMessage();
                    // data is tried as an object first, then as an array, and otherwise read as a
                    // string, which optString gives as empty when the key is absent.
                    if (data.optJSONObject("data") != null) {
                        result.data = data.optJSONObject("data");
                        result.type = TYPE.JSON;
                    } else if (data.optJSONArray("data") != null) {
                        result.data = data.optJSONArray("data");
                        result.type = TYPE.JSON_ARRAY;
                    } else {
                        result.data = data.optString("data");
                        result.type = TYPE.STRING;
                    }
                    // errormsg and error_msg are distinct keys kept in distinct fields, and
                    // errorNo stays 0 when absent.
                    result.errorMsg = data.optString("errormsg");
                    result.errorNo = data.optInt("errorno");
                    result.error_msg = data.optString("error_msg");
                    return result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "errorno = " + errorNo + " errorMsg = " + errorMsg + "type = " + type.name() + "error_msg = " + error_msg;
    }
}
