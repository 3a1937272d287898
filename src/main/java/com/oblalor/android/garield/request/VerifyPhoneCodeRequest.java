/*
 * Checks a phone verification code. The constructor fixes the category, area and code, and
 * buildRequest sends them as {"SearchHousingRequest":{"isVerifyPhoneCode":[...]}} in the "class"
 * parameter before ParamTask builds the HTTP request.
 */
package com.oblalor.android.garield.request;

import com.oblalor.android.lib.http.ParamTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验手机验证码
 */
public final class VerifyPhoneCodeRequest extends ParamTask {
	private int categoryId;
	private int cityScriptIndex;
	private int districtId;
	private int streetId;
	private String phoneCode;

	public VerifyPhoneCodeRequest(int categoryId, int cityScriptIndex, int districtId, int streetId, String phoneCode) {
		this.categoryId = categoryId;
		this.cityScriptIndex = cityScriptIndex;
		this.districtId = districtId;
		this.streetId = streetId;
		this.phoneCode = phoneCode;
	}

	@Override
	protected final HttpUriRequest buildRequest() {
		apiPath = "HousingRequestInfo";
		putParam("class", buildRequestBody());
		return super.buildRequest();
	}

	private String buildRequestBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			JSONObject subscribeObject = new JSONObject();
			JSONArray paramsObject = new JSONArray();

			// Slot order is fixed: categoryId, cityScriptIndex, districtId, phoneCode, and
			// streetId last in slot 4 rather than next to districtId. Area values are sent as they
			// are, with no -1 check.
			paramsObject.put(0, categoryId);
			paramsObject.put(1, cityScriptIndex);
			paramsObject.put(2, districtId);
			paramsObject.put(3, phoneCode);
			paramsObject.put(4, streetId);
			subscribeObject.put("isVerifyPhoneCode", paramsObject);
			jsonRequest.put("SearchHousingRequest", subscribeObject);
		} catch (JSONException e) {
			// ignore
		}

		return jsonRequest.toString();
	}
}
