/*
 * Reads the JSON array stored under one top-level tag id in the hot object and turns each element
 * into a SecondhandHotTagSubItem, keeping that id as parentId. The sub-items get no parent link
 * here; that link is set only when they are passed to SecondhandFirstTagItem.addhotTag.
 */
package com.oblalor.android.secondhand.data;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondhandHotTagItem {

    private Vector<SecondhandHotTagSubItem> secondhandHotTagSubItems;
    private SecondhandHotTagSubItem subHotItem;

    private String parentId;

    public String getParentId() {
        return this.parentId;
    }

    public void addSecondhandHotTagSubItem(final SecondhandHotTagSubItem secondhandHotTagItem) {
        if (this.secondhandHotTagSubItems == null) {
            this.secondhandHotTagSubItems = new Vector<>();
        }
        this.secondhandHotTagSubItems.add(secondhandHotTagItem);
    }

    public Vector<SecondhandHotTagSubItem> getSecondhandHotTagSubItems() {
        return this.secondhandHotTagSubItems;
    }

    /**
     * With a null object or an empty id nothing is read and parentId stays null. A value that is
     * not an array yields no sub-items, and a non-object element still adds a sub-item whose
     * fields are all null.
     */
    public SecondhandHotTagItem(final JSONObject hot, final String id) {
        if (hot != null && !TextUtils.isEmpty(id)) {
            this.parentId = id;
            final JSONArray items = hot.optJSONArray(id);
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    final JSONObject json = items.optJSONObject(i);
                    this.subHotItem = new SecondhandHotTagSubItem(json);
                    this.addSecondhandHotTagSubItem(this.subHotItem);
                }
            }
        }
    }
}
