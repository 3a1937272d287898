/*
 * Parses filter condition JSON into a category id, a source id, a value string and FilterGroup
 * entries built from the fs array. An empty or null string leaves every field at its default.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterConditionInfo {

    private int sourceId;

    /**
     * 分类ID
     */
    private int categoryId;

    public String value;

    /**
     * 元数据
     */
    private Vector fields;

    public FilterConditionInfo() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Vector getFields() {
        return fields;
    }

    public FilterConditionInfo(String filterCondition) {
        if (!TextUtils.isEmpty(filterCondition)) {
            try {
                JSONObject jsonObject = new JSONObject(filterCondition);
                categoryId = jsonObject.optInt("cid");
                sourceId = jsonObject.optInt("msi");
                // getString and getJSONArray throw when v or fs is absent, so parsing stops here.
                // Fields set earlier keep their values and fields stays null.
                value = jsonObject.getString("v");
                JSONArray array = jsonObject.getJSONArray("fs");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object entry yields null here and still adds an empty FilterGroup.
                        JSONObject object = array.optJSONObject(i);
                        FilterGroup group = new FilterGroup(object);
                        // The vector is created on the first add, so getFields returns null, never
                        // an empty vector, when fs is empty.
                        if (fields == null) {
                            fields = new Vector();
                        }
                        fields.addElement(group);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
