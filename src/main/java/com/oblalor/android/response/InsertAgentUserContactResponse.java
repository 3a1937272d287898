/*
 * Reads the JSON reply of an HTTP call. When "success" is 1, it sets mSuccess and takes the
 * integer at data.SearchHousingRequest.insertAgentUserContact. isSuccess is true only after parse
 * has seen both an HTTP success and that flag.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import org.json.JSONObject;

public class InsertAgentUserContactResponse extends SimpleResponse {

	@Override
	public void parse() {
		if (isHttpSuccess()) {
			String text = getPlainText();
			try {

				JSONObject object = new JSONObject(text);
				int success = object.optInt("success", 0);
				if (success == 1) {
					mSuccess = true;
					final JSONObject result = object.optJSONObject("data")
							.optJSONObject("SearchHousingRequest");
					insertAgentUserContact = result
							.optInt("insertAgentUserContact");

				}

			} catch (Exception e) {
			}
		}
	}

	public boolean isSuccess() {
		return isHttpSuccess() && mSuccess;
	}

	/**
	 * 是否响应成功
	 */
	public boolean mSuccess;
	/**
	 * 接口返回的insertAgentUserContact值
	 */
	public int insertAgentUserContact = 0;

}
