/*
 * Converts one letter's array of category objects into JobsSecondCategoryItem instances in array
 * order, marking the last one as final. Each item is added to this object's own vector and to both
 * vectors the caller passes in, so repeated calls with the same vectors build one flat list across
 * letters.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsSecondCategory {
    Vector<JobsSecondCategoryItem> mJobsSecondCategoryVector;

    /**
     * When json is non-null, mVector and mSubVector must be non-null, and items are appended after
     * whatever they already hold.
     */
    public JobsSecondCategory(JSONArray json, Vector mVector, Vector<JobsSecondCategoryItem> mSubVector)
            throws JSONException {
        if (json != null) {
            mJobsSecondCategoryVector = new Vector<JobsSecondCategoryItem>();
            for (int i = 0; i < json.length(); i++) {
                // getJSONObject throws JSONException on an element that is not an object; the
                // exception aborts this call and propagates.
                JSONObject mJSONObject = json.getJSONObject(i);
                if (mJSONObject != null) {
                    JobsSecondCategoryItem item = new JobsSecondCategoryItem(mJSONObject);
                    // For an array of length 3, only the item at index 2 is marked final, which
                    // flags the end of that letter's group.
                    if (i == json.length() - 1) {
                        item.setFinal(true);
                    }
                    mJobsSecondCategoryVector.add(item);
                    mVector.add(item);
                    mSubVector.add(item);
                }

            }
        }

    }
}
