/*
 * One store category, holding the id and name given directly or read from the "id" and "name" keys
 * of a JSON object.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class GJStoreCategoryListItem {
    /**
     * 分类编号key
     */
    private static final String KEY_CATE_ID = "id";
    /**
     * 分类名称key
     */
    private static final String KEY_CATE_NAME = "name";

    public String getId() {
        return id;
    }
    private String id;

    public String getName() {
        return name;
    }
    private String name;

    public GJStoreCategoryListItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public GJStoreCategoryListItem(JSONObject jo) {
        if (jo != null) {
            // optString yields an empty string for a missing key, while a null object leaves both
            // fields null.
            this.id = jo.optString(KEY_CATE_ID);
            this.name = jo.optString(KEY_CATE_NAME);
        }
    }
}
