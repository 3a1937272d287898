/*
 * Holds one position entry: name, URL, category id and major category index, set directly or read
 * from JSON keys "n", "u", "cid" and "msi".
 */
package com.oblalor.android.data.datamodel;

import com.oblalor.android.lib.util.StringUtil;

import org.json.JSONObject;

public class GJPosition {
	private static final String KEY_N = "n";
	private static final String KEY_U = "u";
	private static final String KEY_MSI = "msi";
	private static final String KEY_CID = "cid";

	private String mFindJobUrl;
	private String mName;

	private int mCategoryId;
	//大类ID
	private int mMajorCategoryScriptIndex;

	public GJPosition(String findJobUrl, String name, int categoryId,int majorCategoryScriptindex) {
		mFindJobUrl = findJobUrl;
		mName = name;
		mCategoryId=categoryId;
		mMajorCategoryScriptIndex=majorCategoryScriptindex;
	}

	/**
	 * Missing keys give an empty name and URL and 0 for both ids through optString/optInt. A null
	 * object leaves the strings null and the ids 0.
	 */
	public GJPosition(JSONObject jsonObject) {
		if (jsonObject != null) {
			mName = jsonObject.optString(KEY_N);
			mFindJobUrl = jsonObject.optString(KEY_U);
			mCategoryId = jsonObject.optInt(KEY_CID);
			mMajorCategoryScriptIndex  = jsonObject.optInt(KEY_MSI);
		}
	}

	public String getFindJobUrl() {
		return mFindJobUrl;
	}

	public String getName() {
		return mName;
	}
	
	public int getCategoryId(){
		return mCategoryId;
	}
	
	public int getMajorCategoryScriptIndex(){
		return mMajorCategoryScriptIndex;
	}
	
	/**
	 * Parses the text before the first colon with StringUtil.parseInt and a 0 fallback. For
	 * example, "35:abc" gives 35, and a URL without a colon is parsed whole. A null or empty URL
	 * returns -1 instead.
	 */
	public int getCategoryIdFromJobUrl(){
		int categoryId = -1;
		if(mFindJobUrl!=null&&mFindJobUrl.length()>0){			
			String[] cids = mFindJobUrl.split(":");
			categoryId = StringUtil.parseInt(cids[0], 0);
		}

		return categoryId;
	}
}
