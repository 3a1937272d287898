/*
 * Builds the top level of a tag tree from a JSON array of objects, wrapping each element in a
 * SecondhandFirstTagItem and keeping them in array order. As a TreeNode it is a root with no text
 * and no parent, and it exposes those items as its children. SecondhandSecondTag and
 * SecondhandHotTag walk getFirstTagItems and use each item's id as a lookup key.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondhandFirstTag implements TreeNode {
    private SecondhandFirstTagItem firstTagItem;
    /**
     * Created on the first add, so it stays null when the constructor receives a null or empty
     * array.
     */
    private Vector<SecondhandFirstTagItem> firstTagItems;
    private ArrayList<TreeNode> mChildren;

    public void addSecondhandFirstTagItem(final SecondhandFirstTagItem firstTagItem) {
        if (this.firstTagItems == null) {
            this.firstTagItems = new Vector<>();
        }
        this.firstTagItems.add(firstTagItem);
    }

    public Vector<SecondhandFirstTagItem> getFirstTagItems() {
        return this.firstTagItems;
    }

    /**
     * Every index produces an item, because optJSONObject returns null for a non-object element
     * and the item constructor then leaves all fields null. Example: [{"id":"1"}, 5] yields two
     * items, the second with a null id.
     */
    public SecondhandFirstTag(final JSONArray tags) {
        if (tags != null && tags.length() > 0) {
            for (int i = 0; i < tags.length(); i++) {
                final JSONObject json = tags.optJSONObject(i);
                this.firstTagItem = new SecondhandFirstTagItem(json);
                if (this.firstTagItem != null) {
                    this.addSecondhandFirstTagItem(this.firstTagItem);
                }
            }
        }
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public ArrayList<TreeNode> getChildren() {
        // Built once and cached, so items added after the first non-empty call are not reflected;
        // returns null while there are no items.
        if (mChildren == null) {
            if ((firstTagItems != null) && (firstTagItems.size() > 0)) {
                mChildren = new ArrayList<>();
                mChildren.addAll(firstTagItems);
            }
        }

        return mChildren;
    }

    @Override
    public Object getData() {
        return this;
    }
}
