/*
 * Holds one tag read from a JSON object: tag_id and tag_name become strings, and the field name is
 * fixed to "tag".
 */
package com.oblalor.android.jobs.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级行业数据
 */
public class JobsThreeCategoryItem implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 576035183007487955L;

	/**
	 * A null object leaves all three string fields null.
	 */
	public JobsThreeCategoryItem(JSONObject data) throws JSONException {
		if (data != null) {
			mTagId = getString(data, KEY_TAG_ID);
			mTagName = getString(data, KEY_TAG_NAME);
			mFieldName = "tag";
		}
	}

	private String mTagId;
	private String mTagName;
	private String mFieldName;

	// tag_id:String:标签id
	private static final String KEY_TAG_ID = "tag_id";
	// tag_name:String:标签名称
	private static final String KEY_TAG_NAME = "tag_name";

	/**
	 * isNull is true both for an absent key and for an explicit JSON null, so either case yields
	 * an empty string.
	 */
	private String getString(JSONObject object, String key) {
		return object.isNull(key) ? "" : object.optString(key);
	}

	public String getTagId() {
		return mTagId;
	}

	public String getTagName() {
		return mTagName;
	}

	public String getFiledName() {
		return mFieldName;
	}

	// 子分类的ID
	public int mSubcategoryId;
}
