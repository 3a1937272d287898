/*
 * Shared base for tag records. It holds name, id, level and parent id strings, the JSON key names
 * that subclasses read them from, and a getString helper that turns missing or JSON-null keys into
 * an empty string. It is Serializable, defines equality by id, level and name, and can hold one
 * TreeNode reference through setCurrentItem.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.io.Serializable;

import org.json.JSONObject;

public class SecondhandTagVersion implements Serializable {
    private static final long serialVersionUID = 525264727717083455L;
    public static final String KEY_TAG_NAME = "name";
    public static final String KEY_TAG_ID = "id";
    public static final String KEY_TAG_LEVEL = "level";
    public static final String KEY_TAG_PARENTID = "parentId";
    protected String name;
    protected String id;
    protected String level;
    protected String parentId;
    private TreeNode currentItem;

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    /**
     * isNull is true for a missing key and for an explicit JSON null. Otherwise optString returns
     * the value as text, so a number 7 comes back as "7". A null object throws here, which is why
     * the constructors test json for null first.
     */
    public String getString(final JSONObject object, final String key) {
        return !object.isNull(key) ? object.optString(key) : "";
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof SecondhandTagVersion) {
            final SecondhandTagVersion ver = (SecondhandTagVersion) o;
            return getId() != null && getId().equals(ver.getId())
                    && getLevel() != null && getLevel().equals(ver.getLevel())
                    && getName() != null && getName().equals(ver.getName());
        }

        return false;
    }

    public void setCurrentItem(final TreeNode node) {
        currentItem = node;
    }

    public TreeNode getCurrentItem() {
        return currentItem;
    }
}
