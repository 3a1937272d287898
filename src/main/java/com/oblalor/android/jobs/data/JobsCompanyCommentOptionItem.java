/*
 * Holds one comment option: an integer key read from "k" and a label read from "v". A null object
 * leaves the key at 0 and the name null, and optInt also yields 0 when "k" is missing or not
 * numeric.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsCompanyCommentOptionItem {
    public String mItemName; // 选择项名称
    public int mItemKey;// 选择项id

    public String getItemName() {
        return mItemName;
    }
    
    public int getItemKey() {
        return mItemKey;
    }

    public JobsCompanyCommentOptionItem(JSONObject json) throws JSONException {
        if (json != null) {
            mItemKey = json.optInt("k");
            mItemName = json.optString("v");
        }
    }
}
