/*
 * Collects a Keyword for each object in a JSON array. Elements that are not objects are skipped,
 * and keywords is an empty vector rather than null when the array is null or empty.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热词列表
 */
public final class KeywordList {
	/**
	 * 热词
	 */
	public Vector keywords = new Vector();

	public KeywordList(JSONArray ja) {
		if (ja != null && ja.length() > 0) {
			int length = ja.length();
			for (int i = 0; i < length; i++) {
				JSONObject jo = ja.optJSONObject(i);
				if (jo != null) {
					Keyword item = new Keyword(jo);
					keywords.add(item);
				}
			}
		}
	}
}
