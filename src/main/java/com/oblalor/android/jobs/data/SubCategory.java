/*
 * Holds a leaf category read from JSON. groupName is filled in by the parent MajorCategory, and
 * the constructor never touches type, which keeps 2.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.BaseItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子类型
 */
public final class SubCategory extends BaseItem {
	private static final long serialVersionUID = -123937570389109056L;
	/**
	 * 大分类名
	 */
	public String groupName;
	/**
	 * 子类名字
	 */
	public String name;
	/**
	 * 类型, 默认为2
	 */
	public int type = 2;
	/**
	 * url
	 */
	public String url;
	/**
	 * 电话认证, 默认为-1
	 */
	public int phoneAuth = -1;
	/**
	 * majorScriptIndex
	 */
	public int majorScriptIndex;
	/**
	 * tag
	 */
	public int tag;

	public SubCategory(JSONObject jo) throws JSONException {
		if (jo != null) {
			majorScriptIndex = jo.optInt("majorScriptIndex");
			tag = jo.optInt("tag");

			// phoneAuth keeps -1 when the key is missing or JSON null; a present value that cannot
			// be read as an int makes getInt throw JSONException.
			if (!jo.isNull("phoneAuth")) {
				phoneAuth = jo.getInt("phoneAuth");
			}

			name = jo.optString("name");
			url = jo.optString("url");
		}
	}
}
