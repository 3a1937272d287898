/*
 * Wraps the params object of an IM response. parseIMResultByJSON reads its data field as a
 * JSONObject, JSONArray or string, records which one in type, and copies the error number and both
 * error message fields.
 */
package com.oblalor.android.data.status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 的网络请求，返回数据解析 实体
 * 
 * 
 */
public class UserStatusResult {
	public static final String KEY_PARAMS = "params";

	public static final String KEY_ERROR_NO = "errorno";

	public static final String KEY_ERROR_MSG = "errormsg";

	public static final String KEY_ERROR_MSG_FAILED = "error_msg";

	public static final String KEY_DATA = "data";

	public String errorMsg = "";

	public int errorNo = 0;

	public String error_msg = "";

	public Object data;

	public TYPE type;

	public enum TYPE {
		JSON, JSON_ARRAY, STRING
	}

	/**
	 * 根据返回的实体内容，生成对象
	 */
	public static UserStatusResult parseIMResultByJSON(JSONObject obj) {
		UserStatusResult result = null;
		try {
			if (obj != null) {
				JSONObject params = obj.getJSONObject(KEY_PARAMS);
				if (params != null) {
					result = new UserStatusResult();
					// 判断返回的数据格式判断解析格式
					if (params.optJSONObject(KEY_DATA) != null) {
						result.data = params.optJSONObject(KEY_DATA);
						result.type = TYPE.JSON;
					} else if (params.optJSONArray(KEY_DATA) != null) {
						result.data = params.optJSONArray(KEY_DATA);
						result.type = TYPE.JSON_ARRAY;
					} else {
						result.data = params.optString(KEY_DATA);
						result.type = TYPE.STRING;
					}

					result.errorMsg = params.optString(KEY_ERROR_MSG);
					result.errorNo = params.optInt(KEY_ERROR_NO);
					result.error_msg = params.optString(KEY_ERROR_MSG_FAILED);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String toString() {
		return "errorno = " + errorNo + " errorMsg = " + errorMsg + "type = "
				+ type.name() + "error_msg = " + error_msg;
	}
}
