/*
 * Builds a named list of comment options from an object with a "name" string and a "list" array,
 * turning each array element into a JobsCompanyCommentOptionItem in array order.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsCompanyCommentOptionList {
    public String mOptionName; // 选项名称
    public Vector<JobsCompanyCommentOptionItem> mOptionList; // 选项列表

    public String getOptionName() {
        return mOptionName;
    }

    public JobsCompanyCommentOptionList(JSONObject json) throws JSONException {
        // The vector is created before the null check, so it is empty rather than null even when
        // json is null or has no "list".
        mOptionList = new Vector<JobsCompanyCommentOptionItem>();
        if (json != null) {
            mOptionName = json.optString("name");
            JSONArray list = json.optJSONArray("list");

            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // getJSONObject throws JSONException for any element that is not an object,
                    // which abandons the whole list rather than skipping that element.
                    JSONObject listItem = list.getJSONObject(i);
                    JobsCompanyCommentOptionItem item = new JobsCompanyCommentOptionItem(listItem);
                    if (item != null) {
                        mOptionList.add(item);
                    }
                }
            }
        }
    }
    
    public Vector<JobsCompanyCommentOptionItem> getOptionList() {
        return mOptionList;
    }

}
