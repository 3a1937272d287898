/*
 * Turns a JSON array into a Vector of JobsThreeCategoryItem, one per element in order; a null
 * array leaves the vector null rather than empty, so the getter can return null.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsThreeCategory {
	private Vector<JobsThreeCategoryItem> mJobsThreeCategoryVector;

	public Vector<JobsThreeCategoryItem> getJobsThreeCategoryVector() {
		return mJobsThreeCategoryVector;
	}

	public JobsThreeCategory(JSONArray data) throws JSONException {
		if (data != null) {
			mJobsThreeCategoryVector = new Vector<JobsThreeCategoryItem>();
			for (int i = 0; i < data.length(); i++) {
				// The cast expects every element to be a JSON object.
				JSONObject mJSONObject = (JSONObject) data.get(i);
				if (mJSONObject != null) {
					JobsThreeCategoryItem mJobsThreeCategoryItem = new JobsThreeCategoryItem(
							mJSONObject);
					mJobsThreeCategoryVector.add(mJobsThreeCategoryItem);
				}
			}
		}
	}
}
