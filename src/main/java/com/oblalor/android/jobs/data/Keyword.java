/*
 * Holds one hot keyword's name and tag id from JSON.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONObject;

/**
 * 热门关键字
 */
public final class Keyword {
	/**
	 * 关键字名字
	 */
	public String name;
	/**
	 * 标签Id
	 */
	public String tagId;

	public Keyword(JSONObject jo) {
		if (jo != null) {
			name = optStringOrEmpty(jo, "name");
			tagId = optStringOrEmpty(jo, "tag_id");
		}
	}

	private static String optStringOrEmpty(JSONObject jo, String key) {
		// Missing keys and JSON null both give an empty string; other values go through optString.
		return !jo.isNull(key) ? jo.optString(key) : "";
	}
}
