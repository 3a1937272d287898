/*
 * Holds the job search page data built from one JSON object: a "keyword" value, and a "top" array
 * turned into a JobsTopCategory. Getters return null for any part that was absent.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.data.datamodel.FilterGroup3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求职首页职位搜索信息 包括有: 热门标签, 热门职位
 */
public final class JobSearchInfo {

    /**
     * 热门标签
     */
    private JSONArray keywordArray;

    private JSONObject keywordObject;

    private JSONArray topArray;

    private FilterGroup3 keyword;

    private KeywordList keywordList;

    private JobsTopCategory top;

    /**
     * 热门标签
     */
    public FilterGroup3 getKeyword() {
        return keyword;
    }

    /**
     * 热门职位
     */
    public JobsTopCategory getTop() {
        return top;
    }

    public JobSearchInfo(JSONObject jo) throws JSONException {
        if (jo != null) {
            //热门标签
            keywordArray = jo.optJSONArray("keyword");
            // "keyword" is read both ways. optJSONArray gives null unless it is an array and
            // optJSONObject gives null unless it is an object, so at most one of keywordList and
            // keyword gets built.
            keywordObject = jo.optJSONObject("keyword");
            //热门职位
            topArray = jo.optJSONArray("top");
            if (keywordArray != null) {
                keywordList = new KeywordList(keywordArray);
            }
            if (keywordObject != null) {
                keyword = FilterGroup3.fromJson(keywordObject, null);
            }
            if (topArray != null) {
                top = new JobsTopCategory(topArray);
            }
        }
    }
}
