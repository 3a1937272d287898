/*
 * Builds a list of JobsTopCategoryItem from a JSON array; a null or empty array returns early and
 * leaves the list empty but non-null.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级类目数据
 */

public class JobsTopCategory {
	public JobsTopCategory(JSONArray topCategoryData) throws JSONException {
		if (topCategoryData == null || topCategoryData.length() <= 0) {
			return;
		}

		JSONObject jo;
		JobsTopCategoryItem mJobsTopCategoryItem;

		int length = topCategoryData.length();
		for (int i = 0; i < length; i++) {
			// optJSONObject returns null for elements that are not objects, so those elements are
			// skipped.
			jo = topCategoryData.optJSONObject(i);
			if (jo != null) {
				mJobsTopCategoryItem = new JobsTopCategoryItem(jo);
				if (mJobsTopCategoryItem != null) {
					mJobsTopCategoryItemList.add(mJobsTopCategoryItem);
				}
			}
		}
	}

	/**
	 * Initialized at declaration, which runs before the constructor body, so the early return
	 * still leaves a usable list.
	 */
	public Vector<JobsTopCategoryItem> mJobsTopCategoryItemList = new Vector<JobsTopCategoryItem>();

	public Vector<JobsTopCategoryItem> getJobsTopCategoryItemList() {
		return mJobsTopCategoryItemList;
	}
}
