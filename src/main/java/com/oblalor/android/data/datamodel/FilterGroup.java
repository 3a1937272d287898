/*
 * Builds an attribute group from the keys n, t and r, turning each r entry into a FilterOption. A
 * null object leaves all fields null.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterGroup {

	/**
	 * 属性组名称
	 */
	private String name;

	/**
	 * 属性组标题
	 */
	private String title;

	/**
	 * 组下的属性数组
	 */
	private Vector rows;

	public FilterGroup(JSONObject jsonObject) {
		if (jsonObject != null) {
			name = jsonObject.optString("n");
			title = jsonObject.optString("t");
			JSONArray itemArray = jsonObject.optJSONArray("r");
			if (itemArray != null && itemArray.length() > 0) {
				for (int i = 0; i < itemArray.length(); i++) {
					JSONObject object = itemArray.optJSONObject(i);
					FilterOption item = new FilterOption(object);
					// rows stays null when r is missing or empty, so callers of getRows must check
					// for null.
					if (rows == null) {
						rows = new Vector();
					}
					rows.addElement(item);
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public Vector getRows() {
		return rows;
	}
}
