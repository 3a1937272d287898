/*
 * Parses the JSON reply the same way as the contact response, but stores the string at
 * data.SearchHousingRequest.insertAgentUserTransaction into url. JSON errors are swallowed, so url
 * can stay null even after mSuccess has been set to true.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.net.SimpleResponse;

import org.json.JSONObject;

public class InsertAgentUserTransactionResponse extends SimpleResponse {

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
					url = result.optString("insertAgentUserTransaction");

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
	 * 跳转页
	 */
	public String url;

}
