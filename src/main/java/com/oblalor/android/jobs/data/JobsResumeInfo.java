/*
 * Parses a resume list response made of "new_resume", "user_id" and a "list" array, whose elements
 * become JobsResumeInfoItem entries in order.
 */
package com.oblalor.android.jobs.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsResumeInfo {
    public String new_resume;
    public String userId;
    public Vector<JobsResumeInfoItem> mJobsResumeInfoItemList;

    public String getNew_resume() {
        return new_resume;
    }

    public String getUserId() {
        return userId;
    }

    public Vector<JobsResumeInfoItem> getResumeInfoItemList() {
        return mJobsResumeInfoItemList;
    }

    public JobsResumeInfo(JSONObject json) throws JSONException {
        // The vector is created before the null check, so getResumeInfoItemList never returns null
        // for an instance built here.
        mJobsResumeInfoItemList = new Vector<JobsResumeInfoItem>();
        if (json != null) {
            new_resume = json.optString("new_resume");
            userId = json.optString("user_id");
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // getJSONObject throws JSONException on an element that is not an object, so
                    // one bad element makes the whole constructor fail instead of being skipped.
                    JSONObject listItem = list.getJSONObject(i);
                    JobsResumeInfoItem item = new JobsResumeInfoItem(listItem);
                    if (item != null) {
                        mJobsResumeInfoItemList.add(item);
                    }
                }
            }
        }
    }
}
