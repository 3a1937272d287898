/*
 * A second-level tag read from a JSON object, adding a parent level and one image URL to the
 * fields of SecondhandTagVersion; it is the middle level of the TreeNode tree. Its parent is the
 * SecondhandFirstTagItem given to setParent. Third-level sub-items are attached with addSubTag,
 * which points each of them back at this item. getChildren exposes those sub-items, building the
 * list once and caching it.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class SecondhandSecondTagSubItem extends SecondhandTagVersion implements TreeNode {
    private static final String KEY_SECOND_TAG_PARENTLEVEL = "parentLevel";
    private static final String KEY_SECOND_TAG_IMGURL = "imgUrl";

    /**
     * The vector passed to addSubTag, kept by reference.
     */
    private Vector<SecondhandThirdTagSubItem> subItems;
    private String parentLevel;
    private String imgUrl;
    private SecondhandFirstTagItem mParent;
    private ArrayList<TreeNode> mChildren;

    /**
     * Replaces any earlier list, and a null argument clears it. Once getChildren has built a
     * non-null list, later calls here do not change what getChildren returns.
     */
    public void addSubTag(final Vector<SecondhandThirdTagSubItem> subItems) {
        this.subItems = subItems;

        if (subItems != null) {
            for (final SecondhandThirdTagSubItem subItem : subItems) {
                subItem.setParent(this);
            }
        }
    }

    public void setParent(final SecondhandFirstTagItem parent) {
        mParent = parent;
    }

    public Vector<SecondhandThirdTagSubItem> getSubItems() {
        return this.subItems;
    }

    public String getParentLevel() {
        return this.parentLevel;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setParentLevel(final String parentLevel) {
        this.parentLevel = parentLevel;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Missing or JSON-null keys become empty strings through getString; unlike
     * SecondhandFirstTagItem, only one image URL is read.
     */
    public SecondhandSecondTagSubItem(final JSONObject json) {
        if (json != null) {
            this.name = this.getString(json, KEY_TAG_NAME);
            this.id = this.getString(json, KEY_TAG_ID);
            this.level = this.getString(json, KEY_TAG_LEVEL);
            this.parentId = this.getString(json, KEY_TAG_PARENTID);
            this.parentLevel = this.getString(json, KEY_SECOND_TAG_PARENTLEVEL);
            this.imgUrl = this.getString(json, KEY_SECOND_TAG_IMGURL);
        }
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public TreeNode getParent() {
        return mParent;
    }

    @Override
    public ArrayList<TreeNode> getChildren() {
        // Returns null while there are no third-level items; the first non-empty call fixes the
        // list for all later calls.
        if (mChildren == null) {
            if ((subItems != null) && (subItems.size() > 0)) {
                mChildren = new ArrayList<>();
                mChildren.addAll(subItems);
            }
        }

        return mChildren;
    }

    @Override
    public Object getData() {
        return this;
    }
}
