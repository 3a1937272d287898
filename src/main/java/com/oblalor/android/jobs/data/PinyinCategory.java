/*
 * Holds one job category entry of the letter-indexed list: a display label, ids, a pinyin string
 * split into initial and remainder, and JobsThreeCategoryItem entries from "data".
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.BaseItem;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位搜索分类的子类型(拼音列表)
 */
public final class PinyinCategory extends BaseItem {
	private static final long serialVersionUID = 5406336839222672426L;
	/**
	 * 职位列表
	 */
	public Vector entries;
	/**
	 * 拼音首字母
	 */
	public String initial;
	/**
	 * 拼音
	 */
	public String pinyin;
	/**
	 * 职位ID
	 */
	public int categoryId;
	/**
	 * 在大类别中的位置
	 */
	public int scriptIndex;
	/**
	 * 是否是所在分组的最后一项
	 */
	public boolean last;

	public PinyinCategory(JSONObject jo) throws JSONException {
		if (jo != null) {
			label = jo.optString("name");
			categoryId = jo.optInt("category_id");
			scriptIndex = jo.optInt("script_index");
			// 拼音
			pinyin = jo.optString("pinyin");
			pinyin = pinyin.trim();
			// The first character of the trimmed pinyin becomes initial and the rest stays in
			// pinyin: " abc " yields initial "a" and pinyin "bc", while an empty value throws
			// StringIndexOutOfBoundsException.
			initial = pinyin.substring(0, 1);

			pinyin = pinyin.substring(1);
			JSONArray ja = jo.optJSONArray("data");
			if (ja != null) {
				entries = new Vector();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject joo = (JSONObject) ja.get(i);
					if (joo != null) {
						JobsThreeCategoryItem filterItem = new JobsThreeCategoryItem(joo);
						entries.add(filterItem);
					}
				}
			}
		}
	}
}
