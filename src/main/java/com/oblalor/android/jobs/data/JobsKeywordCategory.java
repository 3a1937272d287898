/*
 * Turns a JSON array of keyword-hint objects into a vector of JobsKeywordCategoryItem, keeping the
 * array order.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsKeywordCategory {
    public Vector<JobsKeywordCategoryItem> mJobsKeywordCategoryItemList;
    
    public Vector<JobsKeywordCategoryItem> getJobsKeywordCategoryItemList() {
        return mJobsKeywordCategoryItemList;
    }

    public JobsKeywordCategory(JSONArray json) throws JSONException {
        // The vector is created first, so it is empty rather than null for a null or empty array.
        mJobsKeywordCategoryItemList = new Vector<JobsKeywordCategoryItem>();
        if (json != null && json.length() > 0) {
            int length = json.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject returns null for elements that are not objects, and those elements
                // are skipped. The vector can therefore be shorter than the array, whereas
                // JobsSecondCategory throws in the same case.
                JSONObject object = json.optJSONObject(i);
                if (object != null) {
                    JobsKeywordCategoryItem mJobsKeywordCategoryItem = new JobsKeywordCategoryItem(object);
                    if (mJobsKeywordCategoryItem != null) {
                        mJobsKeywordCategoryItemList.add(mJobsKeywordCategoryItem);
                    }
                }
            }
        }
    }

}
