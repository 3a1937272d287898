/*
 * A leaf in a hot-tag list, read from a JSON object into the name, id and level fields of
 * SecondhandTagVersion; parentId is not read. As a TreeNode it shows its name, reports the
 * top-level item given to setParent, and never has children.
 */
package com.oblalor.android.secondhand.data;

import com.oblalor.android.lib.ui.TreeListAdapter.TreeNode;

import java.util.ArrayList;

import org.json.JSONObject;

public class SecondhandHotTagSubItem extends SecondhandTagVersion implements TreeNode {
    private SecondhandFirstTagItem mParent;

    /**
     * Missing or JSON-null keys become empty strings through getString; a null object leaves all
     * fields null.
     */
    public SecondhandHotTagSubItem(final JSONObject json) {
        if (json != null) {
            this.name = this.getString(json, KEY_TAG_NAME);
            this.id = this.getString(json, KEY_TAG_ID);
            this.level = this.getString(json, KEY_TAG_LEVEL);
        }
    }

    public void setParent(final SecondhandFirstTagItem parent) {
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
        return null;
    }

    @Override
    public Object getData() {
        return this;
    }
}
