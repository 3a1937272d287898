/*
 * Reads the array stored under one top-level tag id in the second-level JSON object and wraps each
 * element in a SecondhandSecondTagSubItem, keeping the id as parentId. Parent links and
 * third-level children of these sub-items are not set here; SecondhandFirstTagItem.addSubTag and
 * SecondhandSecondTagSubItem.addSubTag set them when called.
 */
package com.oblalor.android.secondhand.data;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondhandSecondTagItem {
    private Vector<SecondhandSecondTagSubItem> secondTagSubItems;
    private SecondhandSecondTagSubItem secondTagSubItem;
    private String parentId;

    public String getParentId() {
        return this.parentId;
    }
    public void addSecondhandSecondTagSubItem(final SecondhandSecondTagSubItem third) {
        if (this.secondTagSubItems == null) {
            this.secondTagSubItems = new Vector<>();
        }
        this.secondTagSubItems.add(third);
    }

    public Vector<SecondhandSecondTagSubItem> getSecondTagSubItems() {
        return this.secondTagSubItems;
    }
    /**
     * A null object or empty id leaves parentId null and adds no sub-items. A non-object element
     * still produces a sub-item whose fields are all null. Example: [{"name":"a"}, "x"] gives two
     * sub-items.
     */
    public SecondhandSecondTagItem(final JSONObject second, final String id) {
        if (second != null && !TextUtils.isEmpty(id)) {
            this.parentId = id;
            final JSONArray subItems = second.optJSONArray(id);
            if (subItems != null && subItems.length() > 0) {
                for (int i = 0; i < subItems.length(); i++) {
                    final JSONObject json = subItems.optJSONObject(i);
                    this.secondTagSubItem = new SecondhandSecondTagSubItem(json);
                    this.addSecondhandSecondTagSubItem(this.secondTagSubItem);
                }
            }
        }
    }
}
