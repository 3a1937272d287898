/*
 * Reads the Text and Value keys, which optString turns into empty strings when absent; a null
 * object leaves both fields null.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

public final class FilterOption {

	/**
	 * 属性文字
	 */
	public String text;

	/**
	 * 属性键值
	 */
	public String value;

	public FilterOption(JSONObject jsonObject) {
		if (jsonObject != null) {
			text = jsonObject.optString("Text");
			value = jsonObject.optString("Value");
		}
	}
}
