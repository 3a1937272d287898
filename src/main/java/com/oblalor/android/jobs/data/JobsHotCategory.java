/*
 * Parses the category search-hint response. The "top" array becomes a JobsTopCategory, and
 * "keyword" becomes either a JobsKeywordCategory or a Filter, depending on whether it arrives as
 * an array or an object.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.Filter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 分类列表搜索提示
 * 
 */
public class JobsHotCategory {
    private static final String KEY_WORD = "keyword";
    private static final String TOP = "top";

    private JSONArray keyword;
    private JSONArray top;
    private JSONObject keywordObject;

    private JobsKeywordCategory mJobsKeywordCategory;

    private Filter mFilter;

    public JobsKeywordCategory getJobsKeywordCategory() {
        return mJobsKeywordCategory;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public JobsTopCategory getJobsTopCategory() {
        return mJobsTopCategory;
    }

    private JobsTopCategory mJobsTopCategory;

    /**
     * A null json leaves all three getters returning null.
     */
    public JobsHotCategory(JSONObject json) throws JSONException {
        if (json != null) {
            // "keyword" may be either an array of items or a filter object
            keyword = json.optJSONArray(KEY_WORD);
            // A JSON value cannot be both an array and an object, so at most one of
            // mJobsKeywordCategory and mFilter is set and the other stays null.
            keywordObject = json.optJSONObject(KEY_WORD);
            top = json.optJSONArray(TOP);
            if (keyword != null) {
                mJobsKeywordCategory = new JobsKeywordCategory(keyword);
            }

            if (keywordObject != null) {
                mFilter = Filter.parseFrom(keywordObject, null);
            }

            if (top != null) {
                mJobsTopCategory = new JobsTopCategory(top);
            }

        }
    }

}
