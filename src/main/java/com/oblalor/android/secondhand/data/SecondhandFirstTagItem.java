/*
 * Holds one top-level tag read from a JSON object, adding a parent level and two image URLs to the
 * name, id, level and parent id kept by SecondhandTagVersion. Second-level and hot sub-items are
 * attached afterwards through addSubTag and addhotTag, and each of these points the attached items
 * back at this item as their parent. As a TreeNode it shows its name and lists only the
 * second-level sub-items as children, building that list once on first request.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class SecondhandFirstTagItem extends SecondhandTagVersion implements TreeNode {
    private static final String KEY_FIRST_TAG_PARENTLEVEL = "parentLevel";
    private static final String KEY_FIRST_TAG_IMGURL = "imgUrl";
    private static final String KEY_FIRST_TAG_IMGURL2 = "imgUrlx2";

    /**
     * The caller's vector itself, kept by reference and replaced wholesale by addSubTag.
     */
    private Vector<SecondhandSecondTagSubItem> subItems;
    private Vector<SecondhandHotTagSubItem> hotItems;
    private String parentLevel;
    private String imgUrl;
    private String imgUrlx2;
    private SecondhandFirstTag mParent;
    private ArrayList<TreeNode> mChildren;

    /**
     * Sets only id and level; name, parent fields and image URLs stay null.
     */
    public SecondhandFirstTagItem(final String id, final String level) {
        this.id = id;
        this.level = level;
    }

    public String getParentLevel() {
        return this.parentLevel;
    }

    public void setParentLevel(final String parentLevel) {
        this.parentLevel = parentLevel;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlx2() {
        return this.imgUrlx2;
    }

    public void setImgUrlx2(final String imgUrlx2) {
        this.imgUrlx2 = imgUrlx2;
    }

    /**
     * Each key goes through getString, so a missing or JSON-null key becomes an empty string; with
     * a null object every field stays null instead.
     */
    public SecondhandFirstTagItem(final JSONObject json) {
        if (json != null) {
            this.name = this.getString(json, KEY_TAG_NAME);
            this.id = this.getString(json, KEY_TAG_ID);
            this.level = this.getString(json, KEY_TAG_LEVEL);
            this.parentId = this.getString(json, KEY_TAG_PARENTID);
            this.parentLevel = this.getString(json, KEY_FIRST_TAG_PARENTLEVEL);
            this.imgUrl = this.getString(json, KEY_FIRST_TAG_IMGURL);
            this.imgUrlx2 = this.getString(json, KEY_FIRST_TAG_IMGURL2);
        }
    }

    /**
     * Replaces any earlier list rather than appending; passing null clears the sub-items and sets
     * no parents.
     */
    public void addSubTag(final Vector<SecondhandSecondTagSubItem> subItems) {
        this.subItems = subItems;

        if (subItems != null) {
            for (final SecondhandSecondTagSubItem subItem : subItems) {
                subItem.setParent(this);
            }
        }
    }

    public Vector<SecondhandSecondTagSubItem> getSubItems() {
        return subItems;
    }

    /**
     * Same replace-and-reparent behaviour as addSubTag, applied to hot sub-items.
     */
    public void addhotTag(final Vector<SecondhandHotTagSubItem> hotItems) {
        this.hotItems = hotItems;

        if (hotItems != null) {
            for (final SecondhandHotTagSubItem hotItem : hotItems) {
                hotItem.setParent(this);
            }
        }
    }

    public Vector<SecondhandHotTagSubItem> getHotItems() {
        return hotItems;
    }

    public void setParent(final SecondhandFirstTag parent) {
        mParent = parent;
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
        // The list is created when either vector is non-empty, but only second-level sub-items are
        // copied in. Example: no sub-items and three hot items gives an empty list, not null. Once
        // built it is cached, so sub-items attached later are not seen.
        if (mChildren == null) {
            if (((subItems != null) && (subItems.size() > 0))
                    || ((hotItems != null) && (hotItems.size() > 0))) {
                mChildren = new ArrayList<>();
                if ((subItems != null) && (subItems.size() > 0)) {
                    mChildren.addAll(subItems);
                }
            }
        }

        return mChildren;
    }

    @Override
    public Object getData() {
        return this;
    }
}
