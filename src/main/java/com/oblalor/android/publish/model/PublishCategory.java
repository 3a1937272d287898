/*
 * Builds one category node from compact JSON keys. cid gives categoryId, n the name, v the value,
 * and the "class" array the children.
 */
package com.oblalor.android.publish.model;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublishCategory
{
    public String categoryId;
    public String name;
    public String value;
    public Vector children;

    public PublishCategory(final JSONObject jsonObject) {
        super();
        if (jsonObject == null) {
            return;
        }
        this.categoryId = jsonObject.optString("cid");
        this.name = jsonObject.optString("n");
        this.value = jsonObject.optString("v");
        // A node without a cid is treated as a leaf: its "class" array is not read and children
        // stays null.
        if (TextUtils.isEmpty(this.categoryId)) {
            return;
        }
        final JSONArray optJSONArray = jsonObject.optJSONArray("class");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            // Non-object elements are skipped. children is created on the first JobPickInfo, so it
            // is null rather than empty when none are read.
            for (int length = optJSONArray.length(), i = 0; i < length; ++i) {
                final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    final JobPickInfo jobPickInfo = new JobPickInfo(optJSONObject);
                    if (this.children == null) {
                        this.children = new Vector();
                    }
                    this.children.add(jobPickInfo);
                }
            }
        }
    }
}
