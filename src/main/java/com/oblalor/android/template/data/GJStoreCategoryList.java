/*
 * Parses a JSON array of category objects into GJStoreCategoryListItem entries kept in a Vector.
 */
package com.oblalor.android.template.data;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家分类列表
 * 
 */
public class GJStoreCategoryList {
    /**
     * Stays null until the first item is added, so getItems returns null for an empty or
     * unparsable array.
     */
    private Vector<GJStoreCategoryListItem> items;

    /**
     * 解析分类列表JSON数组
     */
    public GJStoreCategoryList(String jsonString) {
        try {
            JSONArray jo = new JSONArray(jsonString);
            if (jo != null && jo.length() > 0) {
                for (int i = 0; i < jo.length(); i++) {
                    // optJSONObject gives null for an element that is not an object. The item then
                    // has null fields but is still added.
                    JSONObject joCate = jo.optJSONObject(i);
                    GJStoreCategoryListItem item = new GJStoreCategoryListItem(joCate);
                    if (item != null) {
                        this.addStoreCategoryListItems(item);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed, and any items added before it remain.
            e.printStackTrace();
        }
    }

    public void addStoreCategoryListItems(GJStoreCategoryListItem item) {
        if (items == null) {
            items = new Vector<GJStoreCategoryListItem>();
        }
        items.add(item);
    }

    public Vector<GJStoreCategoryListItem> getItems() {
        return items;
    }
}
