/*
 * Holds one middle-level category parsed from JSON, together with its SubCategory children from
 * "subClass". Each child is stamped with this category's name as its groupName, so the name is
 * read before the children are built. The last flag is not read from JSON; CategoryGroup sets it.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.BaseItem;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中分类
 */
public final class MajorCategory extends BaseItem {

	private static final long serialVersionUID = -123937570389109056L;

	/**
	 * 分类名
	 */
	public String name;
	/**
	 * scriptIndex
	 */
	public int majorScriptIndex;
	/**
	 * url
	 */
	public String url;

	/**
	 * 子类型列表
	 */
	public Vector subClasses;

	/**
	 * 是否在最后一行(按每行3个计算)
	 */
	public boolean last = false;

	public MajorCategory(JSONObject jo) throws JSONException {
		if (jo != null) {
			name = jo.optString("name");

			url = jo.optString("url");
			majorScriptIndex = jo.optInt("majorScriptIndex");
			JSONArray ja = jo.optJSONArray("subClass");
			// subClasses stays null when the array is missing or empty.
			if (ja != null && ja.length() > 0) {
				subClasses = new Vector();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joo = ja.optJSONObject(i);
					if (joo != null) {
						SubCategory sub = new SubCategory(joo);
						sub.groupName = name;
						subClasses.add(sub);
					}
				}
			}
		}
	}
}
