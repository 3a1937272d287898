/*
 * Holds one user's display fields for chat list entries, filled by parse from JSON or by
 * LastTalkMessage from a stored user.
 */
package com.oblalor.im.data;

import org.json.JSONObject;

/**
 * 人、群聊天列表项中某个用户的信息
 */
public class PersonMessage {
	public String mName;
	public String mUcUserid;
	public String mHeadFilePath;
	public String mArea;
	public String mCompanyName = "";
	public String mPhone;
	public int mStars;

	/**
	 * 解析JSONObject，获取某个用户的信息，如mUcUserid，mName，mHeadFilePath，mCompanyName，mStars
	 */
	public void parse(JSONObject jsonObject) {
		// Each field changes only when its key is present, so absent keys keep earlier values such
		// as the "" company and zero stars.
		if (jsonObject.has("ucUserId")) {
			mUcUserid = jsonObject.optString("ucUserId");
		}

		if (jsonObject.has("name")) {
			mName = jsonObject.optString("name");
		}

		if (jsonObject.has("image")) {
			mHeadFilePath = jsonObject.optString("image");
		}

		if (jsonObject.has("CompanySimpleName")) {
			mCompanyName = jsonObject.optString("CompanySimpleName");
		}

		if (jsonObject.has("creditScore")) {
			mStars = jsonObject.optInt("creditScore");
		}

	}
}
