/*
 * Builds one top-level category from JSON: its name and a list of MajorCategory children parsed
 * from "subClass", with the children in the final row of a three-per-row grid flagged as last.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.BaseItem;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大分类
 */
public final class CategoryGroup extends BaseItem {

	private static final long serialVersionUID = -123937570389109056L;

	/**
	 * 大分类名
	 */
	public String name;
	/**
	 * 中分类列表
	 */
	public Vector subClasses;

	public CategoryGroup(JSONObject jo) throws JSONException {
		if (jo != null) {
			name = jo.optString("name");
			JSONArray ja = jo.optJSONArray("subClass");
			if (ja != null && ja.length() > 0) {
				subClasses = new Vector();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joo = ja.optJSONObject(i);
					if (joo != null) {
						MajorCategory majorCategory = new MajorCategory(joo);
						subClasses.add(majorCategory);
					}
				}
				if (subClasses.size() > 0) {
					// The remainder gives how many items sit in the final row, and a remainder of
					// 0 means a full row. Example: 7 items give 1, so only index 6 is last; 6
					// items give 3, so indices 3 to 5 are last.
					int size = subClasses.size() % 3;
					if (size == 0) {
						size = 3;
					}
					int start = subClasses.size() - size;
					for (int i = start; i < subClasses.size(); i++) {
						MajorCategory majorCategory = (MajorCategory) subClasses
						        .get(i);
						majorCategory.last = true;
					}
				}
			}
		}
	}
}
