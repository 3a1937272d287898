/*
 * Parses a news feed reply whose status 0 marks success, turning each entry of posts into a
 * HouseNews; isDataReady reports true only when a response came back and parsing reached that
 * status.
 */
package com.oblalor.android.garield.response;

import com.oblalor.android.garield.housenews.HouseNews;
import com.oblalor.android.lib.http.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListTask extends ApiResponse {
	private boolean ok;

	public ArrayList posts = new ArrayList();

	@Override
	public final void parseResponse() {
		if (!hasResponse()) {
			return;
		}

		String body = getResponseBody();
		try {
			JSONObject json = new JSONObject(body);
			int status = json.optInt("status", -1);
			if (status == 0) {
				ok = true;
				JSONArray postArray = json.optJSONArray("posts");
				for (int i = 0; i < postArray.length(); ++i) {
					JSONObject postJson = postArray.optJSONObject(i);
					posts.add(HouseNews.fromJson(postJson));
				}
			}
		} catch (Exception e) {
			// Any parse error clears ok, so isDataReady reports false.
			ok = false;
		}
	}

	@Override
	public final String getDisplayMessage() {
		if (!hasResponse()) {
			return getErrorMessage();
		}
		// Reached whenever a response exists; returns a fixed server-unavailable message in
		// Chinese.
		return "服务器暂时不可用，请稍后重试";
	}

	@Override
	public final boolean isDataReady() {
		return hasResponse() && ok;
	}
}
