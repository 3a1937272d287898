/*
 * Summary of one category: id, major-category script index, post count and name. The JSON
 * constructor reads CategoryID, MajorCategoryScriptIndex, Size and CateName, then the optional
 * MajorCountList into SubCategorySummary entries.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GJCategorySummary {
	private static final String KEY_CATEGORYID = "CategoryID";
	private static final String KEY_MAJORCATEGORYSCRIPTINDEX = "MajorCategoryScriptIndex";
	private static final String KEY_SIZE = "Size";
	private static final String KEY_CATENAME = "CateName";

	private int categoryId;
	private int majorCategoryScriptIndex;
	private int postAmount; // 该类别下的帖子的数目
	private String name;
	public ArrayList<SubCategorySummary> subCountList;

	public GJCategorySummary(int categoryId, int majorCategoryScriptindex,
			int postAmount, String name) {
		this.categoryId = categoryId;
		majorCategoryScriptIndex = majorCategoryScriptindex;
		this.postAmount = postAmount;
		this.name = name;
	}

	/**
	 * json must not be null. Missing keys give 0 or an empty string.
	 */
	public GJCategorySummary(JSONObject json) {
		categoryId = json.optInt(KEY_CATEGORYID);
		majorCategoryScriptIndex = json.optInt(KEY_MAJORCATEGORYSCRIPTINDEX);
		postAmount = json.optInt(KEY_SIZE);
		name = json.optString(KEY_CATENAME);
		JSONObject sub;
		SubCategorySummary subSummary;
		// subCountList stays null when MajorCountList is absent. Non-object elements are skipped,
		// so the list can be shorter than the array.
		JSONArray jsonArray = json.optJSONArray("MajorCountList");
		if(jsonArray != null){
			subCountList = new ArrayList<SubCategorySummary>();
			for(int i = 0; i < jsonArray.length(); i++){
				sub = jsonArray.optJSONObject(i);
				if(sub != null){
					subSummary = new SubCategorySummary();
					subSummary.count = sub.optInt("Size");
					subSummary.categoryId = sub.optInt(KEY_CATEGORYID);
					// The sub entry's MajorCategoryScriptIndex becomes its subcategoryId, and Size
					// becomes its count.
					subSummary.subcategoryId = sub.optInt(KEY_MAJORCATEGORYSCRIPTINDEX);
					subSummary.subcategoryName = sub.optString("MajorCategoryName");
					subCountList.add(subSummary);
				}
			}
		}
	}

	/**
	 * Per-subcategory count entry filled only by the JSON constructor above.
	 */
	public static class SubCategorySummary{
		public int count;
		public int categoryId;
		public int subcategoryId;
		public String subcategoryName;
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public int getMajorCategoryScriptIndex() {
		return majorCategoryScriptIndex;
	}

	public int getPostAmount() {
		return postAmount;
	}

	public String getName() {
		return name;
	}
}
