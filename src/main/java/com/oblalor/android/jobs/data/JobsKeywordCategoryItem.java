/*
 * Holds the name and tag id of one keyword hint, read from "name" and "tag_id"; a null object
 * leaves both null.
 */
package com.oblalor.android.jobs.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JobsKeywordCategoryItem {
    private static final String NAME = "name";
    private static final String TAG_ID = "tag_id";

    public String name;
    public String tagId;

    public String getName() {
        return name;
    }

    public String getTagId() {
        return tagId;
    }

    public JobsKeywordCategoryItem(JSONObject json) throws JSONException {
        if (json != null) {
            name = getString(json, NAME);
            tagId = getString(json, TAG_ID);
        }
    }

    /**
     * isNull is true for a missing key or an explicit JSON null, and either case becomes an empty
     * string instead of the text "null".
     */
    private String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}
