/*
 * Builds a tree of job categories from JSON, one node per object, by recursing into each
 * "subClass" array; missing keys become empty strings through optString.
 */
package com.oblalor.android.publish.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A job category node read from the keys msi, n and tagid, with its children from "subClass".
 */
public final class JobPickInfo {
    public String majorId;
    public String tagId;
    public String name;
    public Vector children;

    public JobPickInfo(final JSONObject json) {
        majorId = json.optString("msi");
        name = json.optString("n");
        tagId = json.optString("tagid");
        // children stays null when "subClass" is absent or not an array, entries that are not
        // objects are skipped, and an empty array gives an empty Vector.
        final JSONArray array = json.optJSONArray("subClass");
        if (array != null) {
            children = new Vector();
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    children.add(new JobPickInfo(array.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Leaves name and children null; only the two ids are set.
     */
    public JobPickInfo(final String majorId, final String tagId) {
        this.majorId = majorId;
        this.tagId = tagId;
    }
}
