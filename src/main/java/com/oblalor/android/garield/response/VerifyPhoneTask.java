/*
 * Parses the reply to a phone code check found at data.SearchHousingRequest.isVerifyPhoneCode:
 * success mirrors the outer flag, and verified is true only for status 1.
 */
package com.oblalor.android.garield.response;

import com.oblalor.android.lib.http.ApiResponse;

import org.json.JSONObject;

public class VerifyPhoneTask extends ApiResponse {
	public boolean success;
	public boolean verified;

	@Override
	public final void parseResponse() {
		if (!hasResponse())
			return;

		String body = getResponseBody();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int valid = jsonObject.optInt("success", 0);
			if (valid == 1) {
				success = true;
				
				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				JSONObject jsonObjectSearchHousingRequest = jsonObjectData.optJSONObject("SearchHousingRequest");
				JSONObject jsonObjectisVerifyPhoneCode = jsonObjectSearchHousingRequest.optJSONObject("isVerifyPhoneCode");
				int status = jsonObjectisVerifyPhoneCode.optInt("status");
				// optInt yields 0 when status is absent, so that case also counts as not verified;
				// other values leave verified at its default false.
				if (status == 1) {
					verified = true;
				} else if (status == 0){
					verified = false;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
